/*
 * Integer codes for the feed and draw view types.
 */
package com.zenrira.yixun.newmod.shortplay;

public class ShortPlayCodes {
    public static final Integer VIEW_TYPE_FEED = 2;
    public static Integer VIEW_TYPE_DRAW = 3;
}
