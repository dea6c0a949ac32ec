/*
 * Unbounded shared queue carrying samples with merge fields from writers to the merge job; add
 * never blocks, and poll waits up to ten seconds, then returns null.
 */
package com.star.boss.influx;

import com.star.boss.domain.TrackInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MergeTrackInfoHolder {
    private static final BlockingQueue<TrackInfo> SEND_QUEUE = new LinkedBlockingQueue<>();

    public static void add(TrackInfo trackInfo) {
        SEND_QUEUE.add(trackInfo);
    }

    public static TrackInfo poll() {
        try {
            return SEND_QUEUE.poll(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked, which ends the merge job's current run.
            throw new RuntimeException(e);
        }
    }
}
