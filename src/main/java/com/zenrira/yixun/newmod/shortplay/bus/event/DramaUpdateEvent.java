package com.zenrira.yixun.newmod.shortplay.bus.event;

import com.zenrira.yixun.newmod.shortplay.bus.BusEvent;

/**
 * Content SDK ready: (re)build the content view. refresh and shouldLoad are one flag.
 */
public class DramaUpdateEvent extends BusEvent {
    public boolean refresh;
    public boolean shouldLoad;

    /**
     * Both fields always hold the same value. Keep them in step if either changes.
     */
    public DramaUpdateEvent(boolean refresh) {
        this.refresh = refresh;
        this.shouldLoad = refresh;
    }
}
