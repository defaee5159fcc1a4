/*
 * Turns an MTrk chunk body into events with absolute ticks, and writes them back as delta-timed
 * bytes. Reading adds each delta to a running tick. It keeps the last channel status so that bytes
 * written under running status decode. Writing rebuilds the deltas from consecutive ticks, so
 * mEvents must be in tick order, as insertEvent keeps it.
 */
package com.selmetra.pdiq.midiplayer.lib;

import com.selmetra.pdiq.midiplayer.lib.event.ChannelEvent;
import com.selmetra.pdiq.midiplayer.lib.event.MidiEvent;
import com.selmetra.pdiq.midiplayer.lib.event.SystemExclusiveEvent;
import com.selmetra.pdiq.midiplayer.lib.event.meta.MetaEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The events of one track in tick order; delta times are worked out when it is written.
 */
public class MidiTrack {
    private List<MidiEvent> mEvents = new ArrayList<>();

    public MidiTrack() {
    }

    /**
     * Reads the body of an MTrk chunk, running status included.
     */
    MidiTrack(byte[] chunk) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(chunk);
        long tick = 0;
        int status = 0;
        while (in.available() > 0) {
            // Delta times add up into an absolute tick, so each event keeps its position from the
            // track start.
            tick += MidiEvent.readVariableLength(in);
            int b = in.read();
            if (b == 0xFF) {
                int type = in.read();
                mEvents.add(MetaEvent.create(tick, type, MidiEvent.readData(in)));
            } else if (b == 0xF0 || b == 0xF7) {
                mEvents.add(new SystemExclusiveEvent(tick, b, MidiEvent.readData(in)));
            } else {
                // A byte below 0x80 is already the first data byte under running status. For
                // example, 90 3C 40 followed by delta 00 and 3E 40 decodes the second event as
                // status 0x90 with values 0x3E and 0x40.
                int value1 = b;
                if (b >= 0x80) {
                    status = b;
                    value1 = in.read();
                }
                int value2 = MidiConstants.getBytesPerMessage((byte) status) > 2 ? in.read() : 0;
                mEvents.add(ChannelEvent.create(tick, status >> 4, status & 0x0F, value1, value2));
            }
        }
    }

    public List<MidiEvent> getEvents() {
        return mEvents;
    }

    /**
     * Puts the event after every event of the same or an earlier tick.
     */
    public void insertEvent(MidiEvent event) {
        int i = mEvents.size();
        // Scans back past later ticks only, so with ticks {0, 10, 10, 20} a new tick-10 event goes
        // to index 3, after both existing tick-10 events.
        while (i > 0 && mEvents.get(i - 1).getTick() > event.getTick()) {
            i--;
        }
        mEvents.add(i, event);
    }

    void writeTo(DataOutputStream out) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        long tick = 0;
        int status = 0;
        MidiEvent last = null;
        for (MidiEvent event : mEvents) {
            MidiEvent.writeVariableLength(body, event.getTick() - tick);
            tick = event.getTick();
            status = event.writeTo(body, status);
            last = event;
        }
        // Adds an End Of Track meta event at the last tick (delta 0) unless one is already last.
        // An empty track gets only that event, at tick 0.
        if (!(last instanceof MetaEvent && ((MetaEvent) last).getType() == MetaEvent.END_OF_TRACK)) {
            MidiEvent.writeVariableLength(body, 0);
            new MetaEvent(tick, MetaEvent.END_OF_TRACK, new byte[0]).writeTo(body, status);
        }
        out.writeInt(MidiFile.MTRK);
        // The body is buffered first because the chunk length must be written before it.
        out.writeInt(body.size());
        body.writeTo(out);
    }
}
