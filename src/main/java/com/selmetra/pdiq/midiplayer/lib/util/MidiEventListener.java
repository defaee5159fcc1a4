package com.selmetra.pdiq.midiplayer.lib.util;

import com.selmetra.pdiq.midiplayer.lib.event.MidiEvent;

public interface MidiEventListener {

    void onStart(boolean fromBeginning);

    /**
     * @param ms the event's time from the start of the file
     */
    void onEvent(MidiEvent event, long ms);

    void onStop(boolean finished);
}
