/*
 * Stores a meta event's type and raw data. Both are written back unchanged, with the length as a
 * variable-length quantity.
 */
package com.selmetra.pdiq.midiplayer.lib.event.meta;

import com.selmetra.pdiq.midiplayer.lib.event.MidiEvent;

import java.io.ByteArrayOutputStream;

/**
 * A meta event (0xFF, type, length, data). Types without a class of their own are kept as they
 * are read.
 */
public class MetaEvent extends MidiEvent {
    public static final int TEXT = 0x01;
    public static final int END_OF_TRACK = 0x2F;
    public static final int TEMPO = 0x51;
    public static final int TIME_SIGNATURE = 0x58;

    protected int mType;
    protected byte[] mData;

    public MetaEvent(long tick, int type, byte[] data) {
        super(tick);
        mType = type;
        mData = data;
    }

    /**
     * Tempo is chosen only for exactly three data bytes, because getMpqn reads three bytes. Other
     * tempo lengths, and all other types, stay plain MetaEvents.
     */
    public static MetaEvent create(long tick, int type, byte[] data) {
        if (type == TEXT) {
            return new Text(tick, data);
        } else if (type == TEMPO && data.length == 3) {
            return new Tempo(tick, data);
        }
        return new MetaEvent(tick, type, data);
    }

    public int getType() {
        return mType;
    }

    @Override
    public int writeTo(ByteArrayOutputStream out, int runningStatus) {
        out.write(0xFF);
        out.write(mType);
        writeData(out, mData);
        // Returning 0 clears running status, so the next channel event writes its status byte
        // again.
        return 0;
    }
}
