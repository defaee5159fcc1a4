/*
 * Control Change channel message (type 0xB). Its first data byte holds the controller number and
 * its second the value.
 */
package com.selmetra.pdiq.midiplayer.lib.event;

public class Controller extends ChannelEvent {
    static final int TYPE = 0xB;

    public Controller(long tick, int channel, int controllerType, int value) {
        super(tick, TYPE, channel, controllerType, value);
    }

    public int getControllerType() {
        return mValue1;
    }
}
