/*
 * Callback that EventBus calls with each posted event while registered.
 */
package com.zenrira.yixun.newmod.shortplay.bus;

public interface BusEventListener {
    void onBusEvent(BusEvent event);
}
