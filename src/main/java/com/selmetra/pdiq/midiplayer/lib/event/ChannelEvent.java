/*
 * Holds one channel message and writes it using running status. The type is the status byte's high
 * nibble and the channel its low nibble. The second data byte is written only for three-byte
 * messages.
 */
package com.selmetra.pdiq.midiplayer.lib.event;

import com.selmetra.pdiq.midiplayer.lib.MidiConstants;

import java.io.ByteArrayOutputStream;

/**
 * A channel message: its type is the status byte's high nibble (0x8 to 0xE), its values the
 * data bytes as they stand (the second is 0 for a one-byte message).
 */
public class ChannelEvent extends MidiEvent {
    protected int mType;
    protected int mChannel;
    protected int mValue1;
    protected int mValue2;

    public ChannelEvent(long tick, int type, int channel, int value1, int value2) {
        super(tick);
        mType = type;
        mChannel = channel;
        mValue1 = value1;
        mValue2 = value2;
    }

    public static ChannelEvent create(long tick, int type, int channel, int value1, int value2) {
        // Types 0x8, 0x9 and 0xB get their own subclasses; any other type stays a plain
        // ChannelEvent with the same fields.
        switch (type) {
            case NoteOff.TYPE:
                return new NoteOff(tick, channel, value1, value2);
            case NoteOn.TYPE:
                return new NoteOn(tick, channel, value1, value2);
            case Controller.TYPE:
                return new Controller(tick, channel, value1, value2);
            default:
                return new ChannelEvent(tick, type, channel, value1, value2);
        }
    }

    public int getType() {
        return mType;
    }

    public int getChannel() {
        return mChannel;
    }

    public int getmValue1() {
        return mValue1;
    }

    public int getmValue2() {
        return mValue2;
    }

    @Override
    public int writeTo(ByteArrayOutputStream out, int runningStatus) {
        int status = mType << 4 | mChannel;
        // The status byte is left out when it matches the previous event's status. Two NoteOn
        // events on channel 0 write 0x90 once. The status returned here becomes the next event's
        // runningStatus.
        if (status != runningStatus) {
            out.write(status);
        }
        out.write(mValue1);
        // Program Change (0xC) and Channel Pressure (0xD) carry one data byte, so mValue2 is not
        // written for them.
        if (MidiConstants.getBytesPerMessage((byte) status) > 2) {
            out.write(mValue2);
        }
        return status;
    }
}
