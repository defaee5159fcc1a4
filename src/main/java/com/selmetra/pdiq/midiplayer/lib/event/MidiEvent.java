package com.selmetra.pdiq.midiplayer.lib.event;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public abstract class MidiEvent {
    protected long mTick;

    protected MidiEvent(long tick) {
        mTick = tick;
    }

    public long getTick() {
        return mTick;
    }

    /**
     * Writes the event after its delta time and returns the running status it leaves.
     */
    public abstract int writeTo(ByteArrayOutputStream out, int runningStatus);

    public static long readVariableLength(ByteArrayInputStream in) {
        long value = 0;
        int b;
        do {
            b = in.read();
            value = value << 7 | b & 0x7F;
        } while (b > 0x7F);
        return value;
    }

    public static void writeVariableLength(ByteArrayOutputStream out, long value) {
        int shift = 0;
        while (value >> shift + 7 > 0) {
            shift += 7;
        }
        for (; shift > 0; shift -= 7) {
            out.write((int) (value >> shift) & 0x7F | 0x80);
        }
        out.write((int) value & 0x7F);
    }

    /**
     * Reads a length, as a variable-length quantity, then that many bytes (fewer if the chunk ends first).
     */
    public static byte[] readData(ByteArrayInputStream in) {
        byte[] data = new byte[(int) Math.min(readVariableLength(in), in.available())];
        in.read(data, 0, data.length);
        return data;
    }

    protected static void writeData(ByteArrayOutputStream out, byte[] data) {
        writeVariableLength(out, data.length);
        out.write(data, 0, data.length);
    }
}
