/*
 * Static helpers that send MIDI bytes as a "SEND_MIDI_MESSAGE" broadcast with the bytes and a byte
 * count in extras, while MidiPlayer starts MidiService directly instead. There is also a reader
 * that runs a MIDI file from assets through a MidiProcessor only to log its SysEx events.
 */
package com.selmetra.pdiq.midiplayer;

import android.content.Intent;

import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.midiplayer.lib.MidiFile;
import com.selmetra.pdiq.midiplayer.lib.MidiPrinter;
import com.selmetra.pdiq.midiplayer.lib.event.MidiEvent;
import com.selmetra.pdiq.midiplayer.lib.event.SystemExclusiveEvent;
import com.selmetra.pdiq.midiplayer.lib.util.MidiEventListener;
import com.selmetra.pdiq.midiplayer.lib.util.MidiProcessor;
import com.selmetra.pdiq.utils.LanguageUtil;
import com.selmetra.pdiq.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;

public class MidiSender {
    /**
     * Each of the three messages is broadcast with a fixed count of 3, not with the array's
     * length.
     */
    public static void sendAllNoteOff() {
        byte[] bytes = {};
        sendMidiMsg(bytes, 3);
        byte[] bytes2 = {};
        sendMidiMsg(bytes2, 3);
        byte[] bytes3 = {};
        sendMidiMsg(bytes3, 3);
    }

    /**
     * The region check chooses which array is sent, and the count passed is that array's length.
     */
    public static void sendLocalMessage() {
        if (LanguageUtil.isInChina()) {
            byte[] sendByte1 = {};
            sendMidiMsg(sendByte1, sendByte1.length);
        } else {
            byte[] sendByte1 = {};
            sendMidiMsg(sendByte1, sendByte1.length);
        }
    }

    /**
     * 读取assets中的mid文件，并打印其中的SysEx事件
     */
    public static void sendLocationMid(String path) {
        // The path is relative to the app assets. Playback starts at time 0, nothing is sent, and
        // only SystemExclusiveEvent data is logged, as formatted hex. An IOException while opening
        // or parsing is only printed.
        try {
            InputStream in = MyApplication.getContext().getAssets().open(path);
            MidiFile midiFile = new MidiFile(in);
            MidiProcessor processor = new MidiProcessor(midiFile);
            processor.setStartTime(0);
            processor.registerEventListener(new MidiEventListener() {
                @Override
                public void onStart(boolean fromBeginning) {
                    LogUtil.e("===");
                }

                @Override
                public void onEvent(MidiEvent event, long ms) {
                    if (event instanceof SystemExclusiveEvent) {
                        byte[] data = ((SystemExclusiveEvent) event).getData();
                        LogUtil.e("===" + ((SystemExclusiveEvent) event).toString());
                        LogUtil.e("===" + MidiPrinter.formatBytes(data, 0, data.length));
                    }
                }

                @Override
                public void onStop(boolean finished) {
                    LogUtil.e("===");
                }
            }, MidiEvent.class);
            processor.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receivers read the "bytes" and "numBytes" extras; the count is passed as given and is not
     * checked against bytes.length.
     */
    public static void sendMidiMsg(byte[] bytes, int i) {
        Intent intent = new Intent("SEND_MIDI_MESSAGE");
        intent.putExtra("bytes", bytes);
        intent.putExtra("numBytes", i);
        MyApplication.getContext().sendBroadcast(intent);
    }
}
