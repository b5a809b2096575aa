/*
 * Plays the drama that the grid stored in the static field before starting this activity. onCreate
 * first waits for AdRewardHelper.fetchShortVideoGold to call back, then builds the SDK drama
 * widget with EpisodeConfig.freeEpisodes and this activity as the unlock listener. When playback
 * reaches a locked episode, the SDK calls showCustomAd. That offers an ad unlock, a gold unlock,
 * or, on cancel, a refusal, and each path gets the SDK's callback and the locked drama.
 */
package com.zenrira.yixun.newmod.episode.active;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.yxrj.dianshiying.R;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.curl.AdRewardHelper;
import com.zenrira.yixun.newmod.episode.config.EpisodeConfig;
import com.zenrira.yixun.newmod.episode.enums.UnlockType;

import java.util.HashMap;

/**
 * 播放一部短剧：SDK 的短剧组件；上锁的集由用户选择看广告或用金币解锁（AdRewardHelper）。
 */
public class DramaPlayActivity extends AppCompatActivity implements IDJXDramaUnlockListener {
    // 由 VideoHomeAdapter 点击时设置
    public static DJXDrama drama;
    /**
     * Stays null until the pricing callback in onCreate runs, which is why onDestroy checks it.
     */
    private IDJXWidget widget;
    private LoadingDialog loadingDialog;

    /**
     * 拒绝解锁：告诉组件失败，并退回上一集。
     */
    private void refuse(DJXDrama locked, CustomAdCallback callback) {
        // Reports the ad as shown, then reports a reward result of false with an empty extra map.
        // It then moves the widget to locked.index - 1, so a lock on episode 5 sends the widget to
        // index 4.
        callback.onShow("");
        callback.onRewardVerify(new DJXRewardAdResult(false, new HashMap<>()));
        widget.setCurrentDramaIndex(locked.index - 1);
    }

    /**
     * SDK 在播放到上锁的一集（locked.index）时调用。
     */
    @Override
    public void showCustomAd(DJXDrama locked, CustomAdCallback callback) {
        new AlertDialog.Builder(this)
                .setTitle("解锁第" + locked.index + "集")
                .setPositiveButton("看广告解锁", (d, w) -> {
                    loadingDialog.show();
                    AdRewardHelper.requestUnlockTime(UnlockType.AD, callback, locked, widget, loadingDialog);
                })
                .setNegativeButton(EpisodeConfig.goldPerEpisode + "金币解锁",
                        (d, w) -> AdRewardHelper.requestGoldUnlock(callback, locked, true, widget))
                .setOnCancelListener(d -> refuse(locked, callback))
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama_play);
        loadingDialog = LoadingDialog.newInstance(this);
        // 每集金币价格和免费集数到了再打开短剧组件，前 EpisodeConfig.freeEpisodes 集免费
        AdRewardHelper.fetchShortVideoGold(drama, () -> {
            widget = DJXSdk.createDramaWidget(drama, EpisodeConfig.freeEpisodes, this);
            getSupportFragmentManager().beginTransaction().replace(R.id.drama_content, widget.getFragment()).commitAllowingStateLoss();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (widget != null) {
            widget.destroy();
        }
    }
}
