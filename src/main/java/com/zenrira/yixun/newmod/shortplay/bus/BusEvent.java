package com.zenrira.yixun.newmod.shortplay.bus;

/**
 * Base type of the events EventBus delivers.
 */
public class BusEvent {
}
