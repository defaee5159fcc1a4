/*
 * Channel message of type 0x8, with note and velocity as its data bytes.
 */
package com.selmetra.pdiq.midiplayer.lib.event;

public class NoteOff extends ChannelEvent {
    static final int TYPE = 0x8;

    public NoteOff(long tick, int channel, int note, int velocity) {
        super(tick, TYPE, channel, note, velocity);
    }
}
