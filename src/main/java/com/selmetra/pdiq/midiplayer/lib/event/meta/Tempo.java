/*
 * Tempo meta event whose three data bytes hold microseconds a quarter note. For example, 120 bpm
 * gives 500000, written as 0x07 0xA1 0x20.
 */
package com.selmetra.pdiq.midiplayer.lib.event.meta;

/**
 * Microseconds a quarter note, in three bytes; 500000 (120 bpm) unless set.
 */
public class Tempo extends MetaEvent {

    public Tempo() {
        this(0, new byte[3]);
        setBpm(120);
    }

    Tempo(long tick, byte[] data) {
        super(tick, TEMPO, data);
    }

    public void setBpm(float bpm) {
        int mpqn = Math.round(60000000 / bpm);
        mData = new byte[]{(byte) (mpqn >> 16), (byte) (mpqn >> 8), (byte) mpqn};
    }

    public int getMpqn() {
        return (mData[0] & 0xFF) << 16 | (mData[1] & 0xFF) << 8 | mData[2] & 0xFF;
    }
}
