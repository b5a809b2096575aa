/*
 * Keeps a list of listeners without duplicates and delivers each posted event to every listener
 * registered when delivery runs. register and unregister hold the instance lock. post only
 * schedules a task through Utils.runOnUiThread; that task copies the list under the lock and calls
 * the listeners outside it.
 */
package com.zenrira.yixun.newmod.shortplay.bus;

import com.unity3d.scar.adapter.common.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app publish/subscribe; post delivers on the main thread.
 */
public class EventBus {
    private static EventBus instance;
    private final List<BusEventListener> listeners = new ArrayList<>();

    private EventBus() {}

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized void register(BusEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(BusEventListener listener) {
        listeners.remove(listener);
    }

    public void post(BusEvent event) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<BusEventListener> copy;
                synchronized (EventBus.this) {
                    // The copy lets a listener register or unregister during delivery without
                    // disturbing this loop.
                    copy = new ArrayList<>(listeners);
                }
                for (BusEventListener listener : copy) {
                    listener.onBusEvent(event);
                }
            }
        });
    }
}
