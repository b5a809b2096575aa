/*
 * Copies a rewarded-video result out of a Bundle into fields, exposing the reward amount, name and
 * propose value.
 */
package com.zenrira.yixun.utils;

import android.os.Bundle;

/**
 * 类描述:激励视频信息回调
 */
public class RewardInfo {
  private int rewardAmount;
  private String rewardName;
  private float rewardPropose;
  private int errorCode;
  private String errorMsg;
  /**
   * Missing keys yield Bundle defaults: 0 for ints and floats, null for strings. A null bundle
   * throws.
   */
  public RewardInfo(Bundle rewardBundle) {
    errorCode = rewardBundle.getInt("reward_extra_key_error_code");
    errorMsg = rewardBundle.getString("reward_extra_key_error_msg");
    rewardName = rewardBundle.getString("reward_extra_key_reward_name");
    rewardAmount = rewardBundle.getInt("reward_extra_key_reward_amount");
    rewardPropose = rewardBundle.getFloat("reward_extra_key_reward_propose");
  }

  public int getRewardAmount() {
    return rewardAmount;
  }

  public String getRewardName() {
    return rewardName;
  }

  public float getRewardPropose() {
    return rewardPropose;
  }
}
