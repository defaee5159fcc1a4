/*
 * Plays a song's audio through an AudioTrack while feeding a second PCM channel to a MIDI decoder,
 * keeping MIDI output in step with the audio. initPlayer starts native decoding from a position,
 * and packets arrive through getPcmDataFromFFmpeg into pcmPacketDataList. A converter thread
 * splits each packet, sending the left half to audioPcmArrayList for the writer thread and the
 * right half to PDMidiChannelDecode. startConvertPcmData must follow initPlayer: it starts the
 * converter, waits two seconds, then starts the pre-decode, writer and MIDI-sender threads. Shared
 * lists and counters are guarded by the PromodePlayer.class lock, and clearing isPlaying ends
 * every worker loop.
 */
package com.selmetra.pdiq.promode;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.songs.PlayingMusicBean;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.utils.ListUtils;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.selmetra.pdiq.utils.ThreadUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PromodePlayer {
    private String TAG = getClass().getSimpleName();

    private int channelCount;

    /**
     * audioPcmArrayList holds left-channel packets ready for AudioTrack, and pcmPacketDataList
     * holds raw decoded packets waiting for the converter; several pool threads read and change
     * both under the PromodePlayer.class lock.
     */
    private List<byte[]> audioPcmArrayList, pcmPacketDataList;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs PromodePlayer; progress ticks, seek updates and delayed restarts all run on
     * that thread.
     */
    private MyHandler myHandler;

    private MyRunnable myRunnable;

    private float systemVolume, minPlayVolumePercent, maxPlayVolumePercent, minPianoPercent, maxPianoPercent;

    private AudioTrack audioTrack;

    private int sampleRateInHz = 44100;

    private int bufferSize;

    /**
     * currentSync is the last delay computed by getChangeSync. changeSync is the one-off
     * difference from the previous delay; the writer thread consumes it when negative, the MIDI
     * sender when positive, and each resets it to 0.
     */
    private int currentSync,changeSync;

    /**
     * Counts packets written to AudioTrack since the last start; the MIDI sender compares it with
     * the decoder's packet index to pace MIDI output.
     */
    private int audioPacket;

    private IQController.playCallBack callBack;

    private int byteSize = 4096;

    private MediaExtractor mediaExtractor;

    private MediaCodec.BufferInfo decodeBufferInfo;

    private ByteBuffer[] decodeInputBuffers;

    private boolean codeOver;

    private MediaCodec mediaCodec;

    private float maxSynchronization;
    private float minSynchronization;

    /**
     * Accumulated sync offset, restored from and saved to the "playback" preferences; its sign
     * chooses which pacing branch sendMIDIMSG uses.
     */
    private int midiDelay = 0;

    /**
     * Extra offset added to the MIDI pacing target; it is taken from the blySyncMS preference only
     * while the Bluetooth device counts as connected.
     */
    private int bluetoothDelay = 0;

    /**
     * Previous result of getChangeSync, kept so setSyncValue applies only the difference.
     */
    private int lastSync;

    private String playingMusicPath;

    private long totalTimeMS;

    /**
     * Playback position in milliseconds, advanced by one second per progress tick on the handler
     * thread.
     */
    private long currentTime = 0;

    private PlayingMusicBean musicBean;

    private NativePromode nativePromode;

    class MyRunnable implements Runnable {

        @Override
        public void run() {
            // Schedules one tick a second later; the handler reposts this runnable after each
            // tick, forming a once-per-second loop until both the callbacks and message 1 are
            // removed.
            myHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 is a progress tick, 2 sets the position from arg1 after a seek, 3 resets it
            // on stop, and 4 restarts decoding from the current position after a sync change.
            switch (msg.what) {
                case 1:
                    currentTime += 1000;
                    // With totalTimeMS 180000, for example, the 180th tick reports completion, and
                    // the loop stops because the runnable is not reposted.
                    if (currentTime >= totalTimeMS) {
                        if (callBack != null) {
                            callBack.onPlayCompleted();
                        }
                        EventBus.getDefault().post("LoadingDialogFalse");
                    } else {
                        if (callBack != null) {
                            callBack.onProgress(currentTime);
                        }
                        post(myRunnable);
                    }
                    break;
                case 2:
                    currentTime = msg.arg1;
                    break;
                case 3:
                    currentTime = 0;
                    break;
                case 4:
                    initPlayer(playingMusicPath, currentTime);
                    break;
            }
        }
    }


    public PromodePlayer() {
        myHandler = new MyHandler();
        myRunnable = new MyRunnable();
        init();
    }

    public void init() {
        nativePromode = new NativePromode();
        audioPcmArrayList = new ArrayList<>();
        pcmPacketDataList = new ArrayList<>();
        PDMidiChannelDecode.getInstance().initParameter();
        initAudioTrack();
        // Restoring lastSync and midiDelay lets the first setSyncValue after launch apply only the
        // change since the saved value.
        lastSync = SharedPreferencesUtil.getInt("playback", "changeSync");
        midiDelay = SharedPreferencesUtil.getInt("playback", "midiDelay");
    }

    private void initAudioTrack() {
        // Stereo 16-bit at 44100 Hz. A track is created only when none exists, so after stop nulls
        // it the next call builds a new one.
        bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (audioTrack == null) {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz,
                    AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize, AudioTrack.MODE_STREAM);
        }
    }

    private void decode() {
        // Keeps the MIDI decoder working ahead in 5 ms steps until isPlaying is cleared.
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            while (isPlaying) {
                PDMidiChannelDecode.getInstance().preDecodeMidi();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void playAudioPcm() {
        synchronized (PromodePlayer.class) {
            // Rebuilds the track before play if stop discarded it or its creation did not reach
            // the initialized state.
            if (audioTrack == null || audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                initAudioTrack();
            }
            audioTrack.play();
        }
        setAudioTrackVolume();
        // Starts the once-per-second progress loop.
        myHandler.post(myRunnable);

        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            try {
                // The short wait gives the converter time to queue its first packets.
                Thread.sleep(50);
                while (isPlaying) {
                    if (audioTrack != null && audioPcmArrayList.size() > 0) {
                        // A negative sync change means audio must lag, so the writer sleeps that
                        // many milliseconds once and then clears the value.
                        if (changeSync < 0) {
                            Thread.sleep(Math.abs(changeSync));
                            synchronized (PromodePlayer.class) {
                                changeSync = 0;
                            }
                        }
                        if (audioPcmArrayList.size() <= 0) {
                            Thread.sleep(15);
                            continue;
                        }

                        // The list is guarded by the lock the converter, resume and stop use;
                        // the blocking write runs outside it.
                        byte[] audioPcm;
                        synchronized (PromodePlayer.class) {
                            audioPcm = audioPcmArrayList.size() > 0 ? audioPcmArrayList.get(0) : null;
                        }
                        if (audioPcm != null) {
                            int length = audioPcm.length;
                            // The write blocks until AudioTrack accepts the data, and the packet
                            // is counted and removed only after it returns, so audioPacket
                            // reflects data already handed to the track.
                            audioTrack.write(audioPcm, 0, length);
                            audioPacket++;
                        }
                        synchronized (PromodePlayer.class) {
                            if (audioPcmArrayList.size() > 0) {
                                audioPcmArrayList.remove(0);
                            }
                        }

                    }

                    // Completion is reported here only once the queue is drained and the converter
                    // has set codeOver.
                    if (audioPcmArrayList.size() == 0 && codeOver) {
                        synchronized (PromodePlayer.class) {
                            isPlaying = false;
                        }
                        if (callBack != null) {
                            callBack.onPlayCompleted();
                        }
                        EventBus.getDefault().post("LoadingDialogFalse");
                        return;
                    }
                    Thread.sleep(5);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        });
    }

    private void sendMIDIMSG() {
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            try {
                // Initial lead of the current sync delay plus 325 ms before any MIDI is sent; a
                // sync of 180, for example, gives a 505 ms wait.
                Thread.sleep(getChangeSync() + 325);
                while (isPlaying) {
                    // A positive sync change means MIDI must lag, so this thread sleeps for it
                    // once and clears it.
                    if (changeSync > 0) {
                        Thread.sleep(changeSync);
                        changeSync = 0;
                        continue;
                    }

                    // A MIDI packet is sent only once audioPacket reaches indexPlayPacket +
                    // bluetoothDelay + midiDelay + 8. For example, index 10 with both delays 0
                    // gives a target of 18, so the sender polls every 15 ms until 18 audio packets
                    // have been written.
                    int indexPlayPacket = PDMidiChannelDecode.getInstance().getIndexPlayPacket();
                    if (midiDelay == 0) {
                        if (indexPlayPacket + bluetoothDelay + 8 != audioPacket) {
                            if (indexPlayPacket + bluetoothDelay + 8 > audioPacket) {
                                Thread.sleep(15);
                                continue;
                            }
                        }
                    } else if (midiDelay > 0) {
                        if (indexPlayPacket + bluetoothDelay + midiDelay + 8 != audioPacket) {
                            if (indexPlayPacket + bluetoothDelay + midiDelay + 8 > audioPacket) {
                                if (indexPlayPacket + bluetoothDelay + midiDelay + 8 > audioPacket - 2) {
                                    Thread.sleep(15);
                                }
                                continue;
                            }
                        }
                    } else {
                        // A negative midiDelay lowers the target, so MIDI runs ahead of audio. The
                        // 15 ms sleep applies only when the target exceeds audioPacket by more
                        // than 2; otherwise the loop retries at once.
                        if (indexPlayPacket + bluetoothDelay + midiDelay + 8 != audioPacket) {
                            if (indexPlayPacket + bluetoothDelay + midiDelay + 8 > audioPacket) {
                                if (indexPlayPacket + bluetoothDelay + midiDelay + 8 > audioPacket + 2) {
                                    Thread.sleep(15);
                                }
                                continue;
                            }
                        }
                    }
                    // The 22 ms pause after each send caps how fast MIDI packets go out.
                    PDMidiChannelDecode.getInstance().packageMidiMessage();
                    Thread.sleep(22);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void setPlayVolumeRange(int new_song_loop_min_volume, int new_song_loop_max_volume, int system_volume) {
        // Applied on a pool thread, so a read right after this call may still see the old values.
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            synchronized (PromodePlayer.class) {
                minPlayVolumePercent = new_song_loop_min_volume;
                maxPlayVolumePercent = new_song_loop_max_volume;
                systemVolume = system_volume;
            }
        });
    }

    /**
     * Maps systemVolume into the minPianoPercent..maxPianoPercent range as a fraction from 0 to 1,
     * then scales it into minSynchronization..maxSynchronization milliseconds. Example: a range of
     * 0..15 and volume 6 give 0.4, and with 100..300 ms the result is 100 + 0.4 × 200 = 180. The
     * lower test subtracts 1/15 from the volume, so a volume within 1/15 above the minimum already
     * counts as 0. The lock is reentrant, so callers already holding it may call this.
     */
    public int getChangeSync() {
        synchronized (PromodePlayer.class) {
            float currentPianoPercent;
            if (systemVolume - 1.0 / 15.0 <= minPianoPercent) {
                currentPianoPercent = 0;
            } else if (systemVolume >= maxPianoPercent) {
                currentPianoPercent = 1;
            } else {
                currentPianoPercent = (systemVolume - minPianoPercent) / (maxPianoPercent - minPianoPercent);
            }
            // The range is truncated to int before scaling, and the product is truncated again.
            int range = (int) (maxSynchronization - minSynchronization);
            synchronized (PromodePlayer.class) {
                currentSync = (int) (minSynchronization + currentPianoPercent * range);
            }
            return currentSync;
        }
    }

    /**
     * Shared run flag polled by every worker loop; clearing it in pause or stop ends them all.
     */
    private boolean isPlaying;

    public void setBluetoothConnected(boolean isConnected) {
        // Does nothing unless the stored bleOnline flag is set.
        if (!SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo", "bleOnline")) {
            return;
        }
        // When playing, playback is paused and the decoder reset before the delay changes; message
        // 4 then restarts from the current position 500 ms later.
        boolean temp = isPlaying;
        if (temp) {
            pause();
            PDMidiChannelDecode.getInstance().initParameter();
            VolumeManager.getInstance().setAllNoteOff();
        }
        int syncValue = SharedPreferencesUtil.getInt("playback", "blySyncMS");
        synchronized (PromodePlayer.class) {
            bluetoothDelay = isConnected ? syncValue : 0;
        }

        if (temp) {
            myHandler.sendEmptyMessageDelayed(4, 500);
        }
    }

    public void setPianoVolumeRange(int new_song_loop_min_volume, int new_song_loop_max_volume, int system_volume) {
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            synchronized (PromodePlayer.class) {
                minPianoPercent = new_song_loop_min_volume;
                maxPianoPercent = new_song_loop_max_volume;
                systemVolume = system_volume;
            }
        });
    }

    /**
     * Recomputes the sync delay for the given volume from the leftMS and rightMS preferences and
     * stores it. The change from lastSync becomes a one-off changeSync and is added to the running
     * midiDelay. Example: lastSync 150 and a new sync of 180 give changeSync 30, so the MIDI
     * thread sleeps 30 ms once and midiDelay grows by 30.
     */
    public void setSyncValue(int system_volume) {
        int min_ms = SharedPreferencesUtil.getInt("playback", "leftMS");
        int max_ms = SharedPreferencesUtil.getInt("playback", "rightMS");
        int syncValue = SharedPreferencesUtil.getInt("playback", "blySyncMS");
        boolean isConnected = SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo", "bleOnline");
        synchronized (PromodePlayer.class) {
            minSynchronization = min_ms;
            maxSynchronization = max_ms;
            systemVolume = system_volume;

            int sync = getChangeSync();
            SharedPreferencesUtil.saveDataToSharedPreferences("playback", "changeSync", sync);

            changeSync = sync - lastSync;
            midiDelay += changeSync;
            bluetoothDelay = isConnected ? syncValue : 0;
            lastSync = sync;
            SharedPreferencesUtil.saveDataToSharedPreferences("playback", "midiDelay", midiDelay);
        }
    }

    /**
     * Does the same recomputation as setSyncValue, but on a pool thread and without touching
     * bluetoothDelay; when playback was running it is paused and restarted through message 4.
     */
    public void setSyncValue2(int system_volume) {
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            boolean temp = isPlaying;
            if (temp) {
                pause();
                PDMidiChannelDecode.getInstance().initParameter();
                if (callBack != null) {
                    callBack.onPrepare(musicBean.getDuration());
                }
                EventBus.getDefault().post("LoadingDialogTrue");
            }
            int min_ms = SharedPreferencesUtil.getInt("playback", "leftMS");
            int max_ms = SharedPreferencesUtil.getInt("playback", "rightMS");
            synchronized (PromodePlayer.class) {
                minSynchronization = min_ms;
                maxSynchronization = max_ms;
                systemVolume = system_volume;

                int sync = getChangeSync();
                SharedPreferencesUtil.saveDataToSharedPreferences("playback", "changeSync", sync);

                changeSync = sync - lastSync;
                midiDelay += changeSync;
                lastSync = sync;
                SharedPreferencesUtil.saveDataToSharedPreferences("playback", "midiDelay", midiDelay);
            }
            if (temp) {
                myHandler.sendEmptyMessageDelayed(4, 500);
            }
        });
    }

    /**
     * Sets bluetoothDelay directly, with the same pause, reset and delayed restart as
     * setSyncValue2.
     */
    public void setBleSyncValue(int syncValue, int type) {
        boolean temp = isPlaying;
        if (temp) {
            pause();
            PDMidiChannelDecode.getInstance().initParameter();
            if (callBack != null) {
                callBack.onPrepare(musicBean.getDuration());
            }
            EventBus.getDefault().post("LoadingDialogTrue");
        }
        synchronized (PromodePlayer.class) {
            this.bluetoothDelay = syncValue;
        }

        if (temp) {
            myHandler.sendEmptyMessageDelayed(4, 500);
        }
    }

    public void pause() {
        // Native decoding is stopped first so no new packets are queued while the loops wind down.
        nativePromode.stopDecode();
        synchronized (PromodePlayer.class) {
            isPlaying = false;
        }
        PDMidiChannelDecode.getInstance().setPlaying(false);
        // Both the runnable and any pending tick must be removed, or the progress loop would
        // continue.
        myHandler.removeCallbacks(myRunnable);
        myHandler.removeMessages(1);

        synchronized (PromodePlayer.class) {
            VolumeManager.getInstance().setAllNoteOff();
            // Flushing discards audio that was written but not yet played, so a restart does not
            // replay stale data.
            if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.pause();
                audioTrack.flush();
            }
        }
    }

    public void resume() {
        // The position is read before pause; the audio counter and queue are then cleared so
        // pacing restarts from zero.
        long currentDuration = this.currentTime;
        pause();
        synchronized (PromodePlayer.class) {
            audioPacket = 0;
            audioPcmArrayList.clear();
        }
        initPlayer(playingMusicPath, currentDuration);
    }

    public void seekTo(long currentDuration) {
        pause();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The position update goes through the handler so currentTime changes on the handler's
        // thread; arg1 carries the milliseconds as an int.
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = (int) (currentDuration);
        myHandler.sendMessage(msg);
        initPlayer(playingMusicPath, currentDuration);
    }

    public void stop() {
        nativePromode.stopDecode();
        PDMidiChannelDecode.getInstance().setPlaying(false);
        VolumeManager.getInstance().setAllNoteOff();
        // Message 3 resets currentTime on the handler thread.
        myHandler.sendEmptyMessage(3);
        myHandler.removeCallbacks(myRunnable);
        myHandler.removeMessages(1);
        synchronized (PromodePlayer.class) {
            isPlaying = false;
            audioPacket = 0;
        }

        synchronized (PromodePlayer.class) {
            if (audioTrack != null) {
                audioTrack.pause();
                audioTrack.flush();
                // Dropping the track makes the next initAudioTrack create a fresh one.
                audioTrack = null;
            }
            audioPcmArrayList.clear();
        }
    }

    public void setListener(IQController.playCallBack callBack) {
        this.callBack = callBack;
    }

    public void setAudioTrackVolume() {
        // The stored panValue is scaled by 0.1 and the track volume set to one minus that, so a
        // panValue of 3 gives volume 0.7. A result of 0 or less leaves the volume as it is.
        float Fudu = SharedPreferencesUtil.getFloatFromSharedPreferences("playback", "panValue") * 0.1f;
        if (Fudu > 0) {
            float real = (float) (1 - Fudu);
            synchronized (PromodePlayer.class) {
                if (audioTrack != null) {

                    audioTrack.setVolume(real);
                }
            }
        }
    }

    /**
     * Runs on a pool thread. It resets counters and queues under the lock, loads the current
     * song's bean, and reports onError if none is stored. Decoding then starts on another pool
     * thread from whole seconds, so 65500 ms starts at 65 s.
     */
    public void initPlayer(String audioPlayPath, long currentTime) {
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            synchronized (PromodePlayer.class) {
                this.playingMusicPath = audioPlayPath;
                audioPacket = 0;
                isPlaying = true;
                codeOver = false;
                PDMidiChannelDecode.getInstance().setPlaying(true);
                PDMidiChannelDecode.getInstance().setPlayByPiano(true);
                PlayingMusicBean musicBean = SQLiteUtils.getInstance().getPlayingMusicBean();
                if (musicBean == null) {
                    if (callBack != null) {
                        callBack.onError("");
                    }
                    EventBus.getDefault().post("LoadingDialogFalse");
                    return;
                }
                this.musicBean = musicBean;
                // The stored song duration bounds the progress loop.
                totalTimeMS = this.musicBean.getDuration();
                audioPcmArrayList.clear();
                pcmPacketDataList.clear();
            }
            initAudioTrack();
            PDMidiChannelDecode.getInstance().initParameter();
            ThreadUtil.getThreadPoolExecutor().execute(() -> {
                // Only the path part of the URI is passed to native decoding.
                String transUrl = Uri.parse(audioPlayPath).getPath();

                nativePromode.decodeMP3Audio(transUrl, " ", (int) (currentTime / 1000));

            });
        });

    }

    /**
     * Must be called after initPlayer has set isPlaying, or every loop it starts exits at once.
     * The converter starts first so packets can build up during the two-second wait. Sync is then
     * computed from the current music volume before the writer and MIDI sender start.
     */
    public void startConvertPcmData() {
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            convertDataFromNativeFFmpeg();
            try {
                //延迟启动
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            decode();
            if (callBack != null) {
                callBack.onStartPlay();
            }
            EventBus.getDefault().post("LoadingDialogFalse");
            setSyncValue(VolumeManager.getInstance().getCurrentVolume());
            playAudioPcm();
            sendMIDIMSG();
        });
    }

    public void getPcmDataFromFFmpeg(byte[] pcmData, int demo) {
        // Packets arriving while not playing are dropped; the 5 ms sleep inside the lock paces the
        // producer.
        if (isPlaying) {
            synchronized (PromodePlayer.class) {
                pcmPacketDataList.add(pcmData);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void convertDataFromNativeFFmpeg() {
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            try {
                while (isPlaying) {
                    if (pcmPacketDataList != null && pcmPacketDataList.size() > 0) {
                        byte[] buffer = pcmPacketDataList.get(0);
                        // The buffer is read as 4-byte frames: the first 2-byte sample of each
                        // frame goes to left and the second to right. Bytes 0-1 go to left[0-1],
                        // bytes 2-3 to right[0-1] and bytes 4-5 to left[2-3], so a 4096-byte
                        // packet gives two 2048-byte halves.
                        byte[] left = new byte[buffer.length / 2];
                        byte[] right = new byte[buffer.length / 2];
                        for (int i = 0; i < buffer.length / 2; i++) {
                            if (i % 2 == 0) {
                                System.arraycopy(buffer, i * 2, left, i, 2);
                            } else {
                                System.arraycopy(buffer, i * 2, right, i - 1, 2);
                            }
                        }
                        // The right half feeds the MIDI decoder; the left half, after
                        // byteMergerTo16, becomes the audio packet.
                        PDMidiChannelDecode.getInstance().setMidiPcmBuffer(right);
                        byte[] pcmData = ListUtils.byteMergerTo16(left);
                        if (pcmData != null) {
                            synchronized (PromodePlayer.class) {
                                audioPcmArrayList.add(pcmData);
                                // The raw packet is removed only when conversion produced data; if
                                // byteMergerTo16 returns null, the same packet is processed again
                                // on the next pass.
                                pcmPacketDataList.remove(0);
                            }
                        }
                    }
                    Thread.sleep(5);
                }
                // Set once the loop ends after isPlaying is cleared; the writer combines it with
                // an empty queue to report completion.
                codeOver = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }
}
