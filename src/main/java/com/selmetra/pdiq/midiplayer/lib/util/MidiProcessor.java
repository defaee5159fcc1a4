/*
 * Merges the events of every track into one tick-sorted list and gives each event a millisecond
 * time once, in the constructor. A worker thread then waits until each event's time and passes it
 * to each listener whose registered type matches it. All shared state is under the object's
 * monitor. The worker compares mThread with itself to learn that stop() has asked it to quit.
 */
package com.selmetra.pdiq.midiplayer.lib.util;

import com.selmetra.pdiq.midiplayer.lib.MidiFile;
import com.selmetra.pdiq.midiplayer.lib.MidiTrack;
import com.selmetra.pdiq.midiplayer.lib.event.MidiEvent;
import com.selmetra.pdiq.midiplayer.lib.event.meta.Tempo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the events of all tracks in tick order on a thread of its own, each at its time in ms
 * under the tempo then in force. stop() pauses; start() goes on from there.
 */
public class MidiProcessor {
    private final List<MidiEvent> mEvents = new ArrayList<>();
    private final long[] mTimes;
    private final List<MidiEventListener> mListeners = new ArrayList<>();
    private final List<Class<? extends MidiEvent>> mListenerTypes = new ArrayList<>();
    private volatile Thread mThread;
    private int mIndex;
    private long mPosition;
    private long mClockStart;
    private int mRunning;

    public MidiProcessor(MidiFile midiFile) {
        for (MidiTrack track : midiFile.getTracks()) {
            mEvents.addAll(track.getEvents());
        }
        // stable: events of one tick keep their track order
        Collections.sort(mEvents, (a, b) -> Long.compare(a.getTick(), b.getTick()));
        mTimes = new long[mEvents.size()];
        double ms = 0;
        long tick = 0;
        int mpqn = 500000;
        for (int i = 0; i < mTimes.length; i++) {
            MidiEvent event = mEvents.get(i);
            // The tick gap times mpqn, divided by resolution times 1000, gives ms. At resolution
            // 480, 480 ticks at 500000 add 500 ms. A Tempo's own time uses the tempo before it;
            // its value applies from the next gap.
            ms += (event.getTick() - tick) * mpqn / (midiFile.getResolution() * 1000.0);
            tick = event.getTick();
            mTimes[i] = Math.round(ms);
            if (event instanceof Tempo) {
                mpqn = ((Tempo) event).getMpqn();
            }
        }
    }

    public void registerEventListener(MidiEventListener listener, Class<? extends MidiEvent> type) {
        mListeners.add(listener);
        mListenerTypes.add(type);
    }

    /**
     * Playing starts at this time in ms: earlier events are skipped.
     */
    public synchronized void setStartTime(long ms) {
        mPosition = ms;
        mIndex = 0;
        // Leaves mIndex on the first event at or after ms. With times {0, 500, 1000} and ms 600,
        // it stops at 2.
        while (mIndex < mTimes.length && mTimes[mIndex] < ms) {
            mIndex++;
        }
    }

    public synchronized void start() {
        if (mThread != null) {
            return;
        }
        // Sets the clock origin so that elapsed time equals mPosition now, which resumes from the
        // stop or seek point.
        mClockStart = System.currentTimeMillis() - mPosition;
        mThread = new Thread(this::process, "MidiProcessor");
        mThread.start();
    }

    public synchronized void stop() {
        if (mThread != null) {
            mPosition = Math.max(mPosition, System.currentTimeMillis() - mClockStart);
            mThread = null;
            notifyAll();
        }
    }

    public boolean isRunning() {
        return mThread != null;
    }

    private synchronized void process() {
        Thread me = Thread.currentThread();
        try {
            // Waits until an earlier worker, woken by stop(), has finished. A restored interrupt
            // makes the first timed wait below break out.
            while (mRunning > 0) {
                wait();
            }
        } catch (InterruptedException e) {
            me.interrupt();
        }
        mRunning++;
        for (MidiEventListener listener : mListeners) {
            listener.onStart(mPosition == 0);
        }
        while (mThread == me && mIndex < mTimes.length) {
            long wait = mClockStart + mTimes[mIndex] - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    wait(wait);
                } catch (InterruptedException e) {
                    break;
                }
                // Wakeups before the due time, from notifyAll or spurious returns, loop back and
                // recompute the wait.
                continue;
            }
            mPosition = mTimes[mIndex];
            MidiEvent event = mEvents.get(mIndex++);
            for (int i = 0; i < mListeners.size(); i++) {
                if (mListenerTypes.get(i).isInstance(event)) {
                    // Listeners run on the worker thread while it holds the monitor, so start,
                    // stop and setStartTime calls wait for the callback to return.
                    mListeners.get(i).onEvent(event, mPosition);
                }
            }
        }
        boolean finished = mIndex >= mTimes.length;
        // Clears mThread only if start() has not already put a newer worker there.
        if (mThread == me) {
            mThread = null;
        }
        for (MidiEventListener listener : mListeners) {
            listener.onStop(finished);
        }
        mRunning--;
        notifyAll();
    }
}
