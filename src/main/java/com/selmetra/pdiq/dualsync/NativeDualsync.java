/*
 * Connects a native MP3 decoder to Java audio output. The class loads its native libraries at
 * initialisation, and decodeMP3Audio and stopDecode run in native code. createAudio sets up a
 * streaming 16-bit PCM AudioTrack, and PCM buffers passed to sendPcmDataPacket go to the
 * DualSyncManager singleton.
 */
package com.selmetra.pdiq.dualsync;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.OutputStream;

public class NativeDualsync {

    static {
        // Loaded once, in this order, when the class initialises. A library that cannot be found
        // throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
        System.loadLibrary("avutil");
        System.loadLibrary("swresample");
        System.loadLibrary("avcodec");
        System.loadLibrary("avfilter");
        System.loadLibrary("swscale");
        System.loadLibrary("avformat");
        System.loadLibrary("postproc");
    }

    /**
     * MP3解码
     */
    public native void decodeMP3Audio(String mp3Path, String audioOutPath, int position);

    public native synchronized void stopDecode();

    private OutputStream outputStream;
    private AudioTrack audioTrack;

    public void createAudio(int sampleRateInHz, int nb_channals) {
        //固定格式的音频码流
        int channelConfig;//通道数
        // Any channel count other than 2 falls back to mono.
        if (nb_channals == 1) {
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        } else if (nb_channals == 2) {
            channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        } else {
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        }

        // The buffer is the platform minimum for 16-bit PCM at this rate, and the track is started
        // right after it is built.
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
        audioTrack.play();
    }


    public synchronized void playTrack(byte[] buffer, int lenth) {
        DualSyncManager.getInstance().startConvertPcmData();
    }

    public synchronized void sendPcmDataPacket(byte[] buffer, int lenth) {
        // Null or empty buffers and negative lengths are dropped. A zero length with a non-empty
        // buffer is still forwarded.
        if (buffer == null || buffer.length <= 0 || lenth < 0) {
            return;
        }
        DualSyncManager.getInstance().sendPcmData(buffer,lenth);
    }
}
