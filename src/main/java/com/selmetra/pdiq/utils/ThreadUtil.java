package com.selmetra.pdiq.utils;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared pool for background work. Players hand it loops that run for as long as a track
 * plays (decode, convert, write, send), several at once, so the pool makes a new thread whenever
 * none is idle instead of queueing work behind a running loop. Idle threads end after 60 s.
 */
public class ThreadUtil {

    private static ThreadPoolExecutor threadPoolExecutor;

    public static synchronized ThreadPoolExecutor getThreadPoolExecutor() {
        if (threadPoolExecutor == null) {
            threadPoolExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
        }
        return threadPoolExecutor;
    }
}
