/*
 * Builds the reward dialog from give_layout with a transparent window background. It shows "+N
 * 金币", where N is EpisodeConfig.coinReward at the moment create runs; a later change to that value
 * is not reflected. Call create, then setListeners, then show.
 */
package com.zenrira.yixun.newmod.episode.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yxrj.dianshiying.R;
import com.zenrira.yixun.newmod.episode.config.EpisodeConfig;

/**
 * 短剧看完广告后的“获得金币”弹窗（give_layout），显示 EpisodeConfig.coinReward。
 */
public class GiveGoldDialog extends Dialog {
    private GiveGoldDialog(Context context) {
        super(context);
    }

    /**
     * cancelable 为 true 时可用返回键关闭，关闭时执行第二个监听。
     */
    public static GiveGoldDialog create(Context context, boolean cancelable) {
        GiveGoldDialog dialog = new GiveGoldDialog(context);
        dialog.setContentView(R.layout.give_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside never close it; only the back key may, and only when cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        TextView giveGoldText = dialog.findViewById(R.id.give_gold_text);
        giveGoldText.setText("+" + EpisodeConfig.coinReward + " 金币");
        return dialog;
    }

    /**
     * yes 绑定确认按钮；close 在弹窗被取消时执行。
     */
    public GiveGoldDialog setListeners(View.OnClickListener yes, View.OnClickListener close) {
        Button yesButton = findViewById(R.id.yes_btn);
        yesButton.setOnClickListener(yes);
        // close is called with the confirm button as its view argument.
        setOnCancelListener(d -> close.onClick(yesButton));
        return this;
    }
}
