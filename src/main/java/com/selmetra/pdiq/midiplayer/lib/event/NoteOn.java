/*
 * Channel message of type 0x9, with note and velocity as data bytes.
 */
package com.selmetra.pdiq.midiplayer.lib.event;

public class NoteOn extends ChannelEvent {
    static final int TYPE = 0x9;

    public NoteOn(long tick, int channel, int note, int velocity) {
        super(tick, TYPE, channel, note, velocity);
    }
}
