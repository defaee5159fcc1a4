/*
 * Plays the MIDI file whose path is stored under "playingMusicPath" in the "MusicInfo"
 * preferences. It runs the file through a MidiProcessor and turns each channel event into bytes
 * that are sent to MidiService with the SEND_MIDI_MESSAGE action. One shared instance holds the
 * processor, the position of the last event (progressMs) and the start position used on the next
 * load, and seekTo and resume reload the file from a position through the private playMidi(long).
 * Progress and completion go straight from the event listener to the registered playCallBack, so
 * setListener has to come before playMidi or onPrepare, onError and progress are dropped.
 */
package com.selmetra.pdiq.midiplayer;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.main.mididevices.MidiService;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.midiplayer.lib.MidiFile;
import com.selmetra.pdiq.midiplayer.lib.event.ChannelEvent;
import com.selmetra.pdiq.midiplayer.lib.event.Controller;
import com.selmetra.pdiq.midiplayer.lib.event.MidiEvent;
import com.selmetra.pdiq.midiplayer.lib.util.DecimalUtil;
import com.selmetra.pdiq.midiplayer.lib.util.MidiEventListener;
import com.selmetra.pdiq.midiplayer.lib.util.MidiProcessor;
import com.selmetra.pdiq.utils.ScanMusicUtils;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MidiPlayer {
    private long progressMs;
    private long startTime;
    private long maxProgress;
    private MidiProcessor processor;
    private long lastTime;
    private MidiFile midiFile;
    private IQController.playCallBack listener;
    private static MidiPlayer instance;
    private String TAG = getClass().getSimpleName();
    /**
     * A message whose what is -1 reports completion; any other message reports arg1 as the
     * progress value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != listener) {
                if (msg.what == -1) {
                    listener.onPlayCompleted();
                } else {
                    listener.onProgress(msg.arg1);
                }
            }
        }
    };

    private MidiPlayer() {

    }

    /**
     * Creates the shared instance on first call; there is no synchronization, so only the first
     * caller's check-and-create is covered.
     */
    public static MidiPlayer getInstance() {
        if (instance == null) {
            instance = new MidiPlayer();
        }
        return instance;
    }


    public void setListener(IQController.playCallBack listener) {
        this.listener = listener;
    }


    /**
     * The duration is read before any parsing, stored as maxProgress and reported through
     * onPrepare, so the listener gets the length even if loading later throws an IOException,
     * which is only printed. If the retriever throws a RuntimeException (for example an unparsable
     * duration), onError fires and nothing else changes.
     */
    public void playMidi() {
        String newtwork_path = SharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "playingMusicPath");

        MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
        long lenth;
        // A file the retriever can't open or time is a playback error, as for the other players.
        try {
            mRetriever.setDataSource(MyApplication.getContext(), Uri.parse(newtwork_path));
            String duration = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            lenth = Long.parseLong(duration);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError("");
            }
            return;
        }
        maxProgress=lenth;
        if (listener != null) {
            listener.onPrepare(maxProgress);
        }

        try {
            // The running processor is stopped and the note messages are sent before a new
            // processor replaces it, so two processors never feed MidiService at once.
            if (null != processor) {
                processor.stop();
                setAllNoteOff();
            }
            // Paths that ScanMusicUtils reports as on the SD card are opened through the
            // ContentResolver; any other path is parsed as a URI, and its path part is read as a
            // local file.
            if (ScanMusicUtils.isOnSDCard(newtwork_path)) {
                Uri uri = Uri.parse(newtwork_path);
                InputStream in = MyApplication.getContext().getContentResolver().openInputStream(uri);
                midiFile = new MidiFile(in);
            } else {
                Uri parse = Uri.parse(newtwork_path);
                String authority = parse.getPath();
                File file = new File(authority);
                midiFile = new MidiFile(file);
            }
            processor = new MidiProcessor(midiFile);
            // startTime is 0 until a seek sets it, and stop() resets it to 0, so a plain playMidi
            // after stop starts from the beginning.
            processor.setStartTime(startTime);
            processor.registerEventListener(new MidiEventListener() {
                @Override
                public void onStart(boolean fromBeginning) {
                    if (fromBeginning) {
                        Log.e(TAG, "onStart:");
                    } else {
                        Log.e(TAG, "resumed:");
                    }
                    if (null != listener) {
                        listener.onStartPlay();
                    }
                }

                @Override
                public void onEvent(MidiEvent event, long ms) {
                    // Controller is tested before the general ChannelEvent branch because it is
                    // handled as a ChannelEvent too; only controller types 7 and 9 are dropped.
                    if (event instanceof Controller) {
                        int controllerType = ((Controller) event).getControllerType();
                        // controller types 7 and 9 are not forwarded
                        if (controllerType == 7 || controllerType == 9) {
                            return;
                        }
                        int type = ((ChannelEvent) event).getType();
                        int channel = ((ChannelEvent) event).getChannel();
                        int mValue1 = ((ChannelEvent) event).getmValue1();
                        int mValue2 = ((ChannelEvent) event).getmValue2();
                        String hexType = Integer.toHexString(type);
                        String hexChannel = Integer.toHexString(channel);
                        String hexMValue1 = Integer.toHexString(mValue1);
                        String hexMValue2 = Integer.toHexString(mValue2);
                        // Type and channel each add their Integer.toHexString text, so type 9 on
                        // channel 0 gives "90". The two data values go through
                        // DecimalUtil.patchHexString with width 2 before hex2byte turns the whole
                        // string into bytes.
                        String hexString = hexType + hexChannel + DecimalUtil.patchHexString(hexMValue1, 2) + DecimalUtil.patchHexString(hexMValue2, 2);
                        byte[] bytes = DecimalUtil.hex2byte(hexString);
                        sendMidiMsg(bytes);

                    } else if (event instanceof ChannelEvent) {
                        int type = ((ChannelEvent) event).getType();
                        int channel = ((ChannelEvent) event).getChannel();
                        int mValue1 = ((ChannelEvent) event).getmValue1();
                        int mValue2 = ((ChannelEvent) event).getmValue2();
                        String hexType = Integer.toHexString(type);
                        String hexChannel = Integer.toHexString(channel);
                        String hexMValue1 = Integer.toHexString(mValue1);
                        String hexMValue2 = Integer.toHexString(mValue2);
                        String hexString = hexType + hexChannel + DecimalUtil.patchHexString(hexMValue1, 2) + DecimalUtil.patchHexString(hexMValue2, 2);
                        byte[] bytes = DecimalUtil.hex2byte(hexString);
                        sendMidiMsg(bytes);
                    }

                    // progressMs follows every event, so a pause or resume continues from here.
                    // Listener updates are limited to one per second of wall-clock time, and when
                    // ms has reached maxProgress, onPlayCompleted is also sent here as well as
                    // from onStop.
                    progressMs = ms;
                    long l = System.currentTimeMillis();
                    if (l - lastTime >= 1000) {
                        if (ms >= maxProgress && null != listener) {
                            listener.onPlayCompleted();
                        }
                        if (null != listener) {
                            listener.onProgress(progressMs);
                        }
                        lastTime = System.currentTimeMillis();
                    }
                }

                @Override
                public void onStop(boolean finished) {
                    if (null != listener) {
                        if (finished) {
                            listener.onPlayCompleted();
                        }
                    }
                }
            }, MidiEvent.class);
            processor.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * onStartPlay is reported first. An existing processor restarts where it stopped. Without one
     * (after stop()), the file is reloaded from progressMs, which stop() has reset to 0.
     */
    public void resumeMidi() {
        if (null != listener) {
            listener.onStartPlay();
        }
        if (null != processor) {
            if (!processor.isRunning()) {
                processor.start();
            }
        } else {
            playMidi(progressMs);
        }
    }

    /**
     * The processor and progressMs are kept so that resumeMidi can continue; the note messages are
     * sent even when no processor exists.
     */
    public void pauseMidi() {
        if (null != processor) {
            processor.stop();
        }
        setAllNoteOff();
    }

    /**
     * Each message becomes its own startService call, with the bytes carried in the "bytes" extra.
     */
    private void sendMidiMsg(byte[] bytes) {
        Intent intent = new Intent(MyApplication.getContext(), MidiService.class);
        intent.setAction("SEND_MIDI_MESSAGE");
        intent.putExtra("bytes", bytes);
        MyApplication.getContext().startService(intent);
    }


    /**
     * Clearing midiFile and storing the position makes playMidi parse the file again and start at
     * that time.
     */
    private void playMidi(long startTime) {
        midiFile = null;
        this.startTime = startTime;
        playMidi();
    }

    public void seekTo(long progressMs) {
        playMidi(progressMs);
    }

    /**
     * Unlike pauseMidi, this drops the processor and resets both positions and the file, so the
     * next resume starts from 0.
     */
    public void stop() {
        if (processor != null) {
            processor.stop();
            processor = null;
        }
        startTime = 0;
        progressMs = 0;
        midiFile = null;
        setAllNoteOff();
    }

    public boolean isPlaying() {
        if (null == processor) {
            return false;
        }
        return processor.isRunning();
    }

    /**
     * Sends three messages in a row; it runs after each processor stop so that sounding notes are
     * cut.
     */
    private void setAllNoteOff() {
        byte[] sendByte1 = {};
        sendMidiMsg(sendByte1);
        byte[] sendByte2 = {};
        sendMidiMsg(sendByte2);
        byte[] sendByte3 = {};
        sendMidiMsg(sendByte3);
    }


    /**
     * Unlike resumeMidi, this always reloads the file and builds a new processor starting at
     * progressMs.
     */
    public void resume() {
        seekTo(progressMs);
    }
}
