/*
 * Shows the user's invite code with a copy button and builds the invite poster on a separate
 * thread into a per-user file. It polls until that file exists, then shows a downscaled copy.
 * Polling runs on a main-looper handler that onDestroy clears.
 */
package com.zenrira.yixun.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.yxrj.dianshiying.R;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.utils.ToastMaker;

import java.io.File;

/**
 * 邀请好友：显示邀请码和 CommonUtils.generateInvitePoster 生成的海报（PosterSaveTask 存为 yqm.jpg），分享到微信打开 ArticleActivity。
 */
public class YaoqingActivity extends AppCompatActivity {
    /**
     * Main-looper handler used only for the poster polling.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView posterImage;

    /**
     * 海报由 PosterSaveTask 在主线程写入，文件出现前每 500 ms 再看一次。
     */
    private void showPoster() {
        if (!CommonUtils.invitePosterFile.exists()) {
            // There is no retry limit. Polling continues until the file appears or onDestroy
            // clears the handler.
            handler.postDelayed(this::showPoster, 500);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of each dimension, so a 2000x2000 image becomes 500x500, using one
        // sixteenth of the pixels.
        options.inSampleSize = 4;
        posterImage.setImageBitmap(BitmapFactory.decodeFile(CommonUtils.invitePosterFile.getPath(), options));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaoqing);
        CommonUtils.bindBackButton(this);
        String inviteCode = UserManager.getInstance().getProfile().getInvitationCode();
        TextView inviteCodeText = findViewById(R.id.invite_code);
        inviteCodeText.setText("邀请码：" + inviteCode);
        findViewById(R.id.copy_code).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the code read in onCreate, so a later change to the profile is not reflected.
            clipboard.setPrimaryClip(ClipData.newPlainText("invite_code", inviteCode));
            ToastMaker.create(this, "邀请码已复制").show();
        });
        findViewById(R.id.share_wechat).setOnClickListener(v -> CommonUtils.navigate(this, ArticleActivity.class, false));
        posterImage = findViewById(R.id.poster_image);
        // 每个用户一个目录，海报文件为 yqm.jpg
        CommonUtils.imageDir = new File(getFilesDir(), "poster_" + UserManager.getInstance().getUserId());
        CommonUtils.invitePosterFile = new File(CommonUtils.imageDir, "yqm.jpg");
        // 二维码 2000x2000 逐点绘制，放到后台线程
        new Thread(() -> CommonUtils.generateInvitePoster(this)).start();
        showPoster();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending showPoster retry so none runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
