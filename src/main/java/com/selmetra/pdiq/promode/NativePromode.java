/*
 * Connects Java to native code: the static block loads native-lib and the FFmpeg libraries, native
 * methods read MP3 metadata and artwork and run or stop a decode, and Java methods start a
 * streaming 16-bit AudioTrack and pass PCM data to PromodeManager.
 */
package com.selmetra.pdiq.promode;

import android.media.AudioTrack;

import java.io.OutputStream;

public class NativePromode {

    private OutputStream outputStream;
    private AudioTrack audioTrack;

    /**
     * 设置AudioTrack初始参数
     */
    public void createAudio(int sampleRateInHz, int nb_channels) {
        // Channel counts other than 1 or 2 fall back to mono.
        int channelConfig;//通道数
        if (nb_channels == 1) {
            channelConfig = android.media.AudioFormat.CHANNEL_OUT_MONO;
        } else if (nb_channels == 2) {
            channelConfig = android.media.AudioFormat.CHANNEL_OUT_STEREO;
        } else {
            channelConfig = android.media.AudioFormat.CHANNEL_OUT_MONO;
        }
        int audioFormat = android.media.AudioFormat.ENCODING_PCM_16BIT;
        int bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        audioTrack = new AudioTrack(android.media.AudioManager.STREAM_MUSIC, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, AudioTrack.MODE_STREAM);
        // Playback starts at once, so the track is already playing before any PCM arrives.
        audioTrack.play();
    }


    /**
     * 播放PCM音轨
     */
    public synchronized void playTrack(byte[] buffer, int lenght) {
        // The buffer and length are ignored; this only tells PromodeManager to start PCM
        // conversion.
        PromodeManager.getInstance().startConvertPcmData();
    }

    /**
     * 发送PCM音轨
     */
    public synchronized void sendPcmDataPacket(byte[] buffer, int lenght) {
        PromodeManager.getInstance().sendPcmData(buffer, lenght);
    }

    /**
     * 获取MP3专辑封面
     */
    public synchronized void getMp3ArtworkData(byte[] artworkData, int artworkLength) {

    }


    /**
     * 单个接口启动探测数据
     */
    public static native String[] getMp3Metadata(String url);

    /**
     * 单个接口获取图片数据
     */
    public static native byte[] getMp3Artwork(String url);

    public native void decodeMP3Audio(String pathin, String pathout, int mode);

    public synchronized native void stopDecode();

    static {
        // Libraries load once, in this order, when the class initializes; a library that cannot be
        // found throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");

        // ffmpeg需要的so库
        System.loadLibrary("avutil");
        System.loadLibrary("swresample");
        System.loadLibrary("avcodec");
        System.loadLibrary("avfilter");
        System.loadLibrary("swscale");
        System.loadLibrary("avformat");
        System.loadLibrary("postproc");
    }
}
