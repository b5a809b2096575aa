/*
 * Kinds of reward that unlock novel content: an ad or money.
 */
package com.zenrira.yixun.newmod.novel.enums;

public enum NovelRewardType {
    /**
     * 广告
     */
    NOV_TYPE_AD,

    /**
     * 金额
     */
    NOV_TYPE_MONEY,

}
