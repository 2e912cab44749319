/*
 * Replacement of OkSocket 1.x's PulseManager (com.xuhao.android.libsocket), which no registry
 * serves: after trigger() it sends the pulse at once and then every pulse frequency; feed()
 * marks the pulse as answered. When pulse-feed-lose-times pulses in a row go unanswered, the
 * connection is dropped (and reconnected by the manager).
 */
package com.xuhao.android.libsocket.impl;

import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PulseManager {

    private final ConnectionManagerImpl manager;
    private final ScheduledExecutorService executor;
    private volatile IPulseSendable sendable;
    private ScheduledFuture<?> task;
    /**
     * Pulses sent since the last feed().
     */
    private int loseCount;

    PulseManager(ConnectionManagerImpl manager, ScheduledExecutorService executor) {
        this.manager = manager;
        this.executor = executor;
    }

    public void setPulseSendable(IPulseSendable sendable) {
        this.sendable = sendable;
    }

    public synchronized void trigger() {
        dead();
        loseCount = 0;
        task = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                pulse();
            }
        }, 0, manager.getOption().getPulseFrequency(), TimeUnit.MILLISECONDS);
    }

    public synchronized void feed() {
        loseCount = 0;
    }

    /**
     * Stops the pulse; called when the connection is lost.
     */
    synchronized void dead() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
    }

    private void pulse() {
        synchronized (this) {
            if (loseCount >= manager.getOption().getPulseFeedLoseTimes()) {
                dead();
                manager.disconnect();
                return;
            }
            loseCount++;
        }
        if (sendable != null) {
            manager.send(sendable);
        }
    }
}
