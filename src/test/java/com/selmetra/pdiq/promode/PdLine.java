package com.selmetra.pdiq.promode;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: reads the PD line in the right channel of 16-bit stereo PCM as ProMode does
 * (PDMidiChannelDecode, 1024 frames a packet) and returns the MIDI messages it sends, as hex.
 */
public class PdLine {

    /** packetOf, if not null, gets the packet each message was sent in. */
    public static List<String> decode(byte[] pcm, List<Integer> packetOf) {
        PDMidiChannelDecode decoder = PDMidiChannelDecode.getInstance();
        decoder.initParameter();
        decoder.setPlaying(true);
        decoder.setPlayByPiano(true);
        int packets = (pcm.length + 4095) / 4096;
        for (int p = 0; p < packets; p++) {
            byte[] right = new byte[2048];
            for (int i = 0; i < 1024 && p * 4096 + i * 4 + 3 < pcm.length; i++) {
                System.arraycopy(pcm, p * 4096 + i * 4 + 2, right, i * 2, 2);
            }
            decoder.setMidiPcmBuffer(right);
        }
        decoder.preDecodeMidi();
        int before = sent().size();
        List<String> messages = new ArrayList<>();
        for (int p = 0; p < packets; p++) {
            decoder.packageMidiMessage();
            List<Intent> sent = sent();
            for (int i = before + messages.size(); i < sent.size(); i++) {
                StringBuilder hex = new StringBuilder();
                for (byte b : sent.get(i).getByteArrayExtra("bytes")) {
                    hex.append(hex.length() == 0 ? "" : " ").append(String.format("%02X", b));
                }
                messages.add(hex.toString());
                if (packetOf != null) packetOf.add(p);
            }
        }
        return messages;
    }

    private static List<Intent> sent() {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("SEND_MIDI_MESSAGE".equals(intent.getAction())) sent.add(intent);
        }
        return sent;
    }
}
