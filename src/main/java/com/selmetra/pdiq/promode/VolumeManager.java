/*
 * Gives the player the music stream volume and a way to silence MIDI output. Each MIDI message is
 * handed to MidiService through a SEND_MIDI_MESSAGE intent carrying the bytes in the "bytes"
 * extra.
 */
package com.selmetra.pdiq.promode;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.main.mididevices.MidiService;

import java.lang.ref.WeakReference;

public class VolumeManager {
    private static VolumeManager instance;

    private WeakReference<Context> weakReference;

    private AudioManager audioManager;



    private VolumeManager() {
        // Only a weak reference to the application context is held, and the AudioManager is
        // fetched once here.
        weakReference = new WeakReference<>(MyApplication.getContext());
        audioManager = (AudioManager) weakReference.get().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Creates the single instance on the first call.
     */
    public static VolumeManager getInstance() {
        if (instance == null) {
            instance = new VolumeManager();
        }
        return instance;
    }

    public int getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setAllNoteOff() {
        // Sends three messages in a row, each through its own service start.
        sendMidiMsg(new byte[]{});
        sendMidiMsg(new byte[]{});
        sendMidiMsg(new byte[]{});
    }

    /**
     * Any exception from starting the service is ignored, so a failed send goes unreported.
     */
    private void sendMidiMsg(byte[] bytes) {
        try {
            Intent intent = new Intent(MyApplication.getContext(), MidiService.class);
            intent.setAction("SEND_MIDI_MESSAGE");
            intent.putExtra("bytes", bytes);
            MyApplication.getContext().startService(intent);
        } catch (Exception ignored) {

        }

    }
}
