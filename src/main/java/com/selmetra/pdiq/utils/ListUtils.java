package com.selmetra.pdiq.utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * List and PCM buffer helpers. PCM is 16-bit little endian; stereo frames are left sample then
 * right sample (4 bytes).
 */
public class ListUtils {

    /**
     * Drops repeated entries, keeping the first of each in its place.
     */
    public static List<String> removeDuplicate(List<String> list) {
        return new ArrayList<>(new LinkedHashSet<>(list));
    }

    /**
     * Mono 16-bit samples to stereo frames with the sample in both channels.
     */
    public static byte[] byteMergerTo16(byte[] mono) {
        byte[] stereo = new byte[mono.length / 2 * 4];
        for (int i = 0; i + 1 < mono.length; i += 2) {
            stereo[i * 2] = mono[i];
            stereo[i * 2 + 1] = mono[i + 1];
            stereo[i * 2 + 2] = mono[i];
            stereo[i * 2 + 3] = mono[i + 1];
        }
        return stereo;
    }

    /**
     * Two stereo buffers to one: the left channel from left, the right channel from right. A
     * shorter buffer is padded with silence.
     */
    public static byte[] byteMergerTo16(byte[] left, byte[] right) {
        int frames = Math.max(left.length, right.length) / 4;
        byte[] stereo = new byte[frames * 4];
        for (int i = 0; i < frames * 4; i += 4) {
            if (i + 1 < left.length) {
                stereo[i] = left[i];
                stereo[i + 1] = left[i + 1];
            }
            if (i + 3 < right.length) {
                stereo[i + 2] = right[i + 2];
                stereo[i + 3] = right[i + 3];
            }
        }
        return stereo;
    }

    /**
     * Mono 16-bit samples to stereo frames with the sample in the right channel only and silence
     * on the left.
     */
    public static byte[] byteMergerTo16OnlyRight(byte[] mono) {
        byte[] stereo = new byte[mono.length / 2 * 4];
        for (int i = 0; i + 1 < mono.length; i += 2) {
            stereo[i * 2 + 2] = mono[i];
            stereo[i * 2 + 3] = mono[i + 1];
        }
        return stereo;
    }

    /**
     * 16-bit little-endian samples as unsigned 16-bit chars, so bit 15 is the sample's sign.
     */
    public static char[] getChars(byte[] buffer) {
        char[] chars = new char[buffer.length / 2];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) ((buffer[i * 2] & 0xFF) | ((buffer[i * 2 + 1] & 0xFF) << 8));
        }
        return chars;
    }
}
