package com.selmetra.pdiq.midiplayer.lib.event;

import java.io.ByteArrayOutputStream;

/**
 * A SysEx event (status 0xF0, or 0xF7 for a continued or escaped packet) with its data bytes.
 */
public class SystemExclusiveEvent extends MidiEvent {
    private int mStatus;
    private byte[] mData;

    public SystemExclusiveEvent(long tick, int status, byte[] data) {
        super(tick);
        mStatus = status;
        mData = data;
    }

    public byte[] getData() {
        return mData;
    }

    @Override
    public int writeTo(ByteArrayOutputStream out, int runningStatus) {
        out.write(mStatus);
        writeData(out, mData);
        return 0;
    }
}
