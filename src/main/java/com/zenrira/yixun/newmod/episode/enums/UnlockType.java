package com.zenrira.yixun.newmod.episode.enums;

// 短剧解锁方式：广告 / 金币
public enum UnlockType {
    /**
     * DramaPlayActivity's ad button passes AD to AdRewardHelper.requestUnlockTime.
     */
    AD, GOLD
}
