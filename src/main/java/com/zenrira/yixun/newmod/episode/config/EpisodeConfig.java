package com.zenrira.yixun.newmod.episode.config;

/**
 * Drama unlock settings written by AdRewardHelper: coins just earned, gold per episode, free episodes.
 */
public class EpisodeConfig {
    /**
     * All three are 0 until AdRewardHelper writes them.
     */
    public static int coinReward;
    public static int goldPerEpisode;
    public static int freeEpisodes;
}
