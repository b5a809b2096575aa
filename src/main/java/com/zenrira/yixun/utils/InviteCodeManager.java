/*
 * Polls the clipboard for an invite code and stores any text it finds in the MyPrefs preferences,
 * where getSavedInviteCode reads it back. checkClipboard schedules each check three seconds ahead
 * on the handler. It reschedules itself while no clip is available.
 */
package com.zenrira.yixun.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

/**
 * 类描述:从剪贴板读取并保存邀请码
 */
public class InviteCodeManager {
    private Context context;
    private Handler handler;
    private String inviteCode = null;
    /**
     * Starts at 1 and is bumped before the test, so one call runs at most 49 checks, about 147
     * seconds.
     */
    private int retryCount = 1; // 重试计数，达到50次后停止

    public InviteCodeManager(Context context) {
        this.context = context;
        // The Handler binds to the constructing thread's Looper, so the checks run on that thread.
        handler = new Handler();
    }

    public void checkClipboard() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Below API 23 the clipboard is left null, so those devices only retry until the
                // limit.
                ClipboardManager clipboard = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        ? (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)
                        : null;
                if (clipboard != null && clipboard.hasPrimaryClip()) {
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip != null && clip.getItemCount() > 0) {
                        ClipData.Item item = clip.getItemAt(0);
                        CharSequence inviteResult = item.getText();
                        if (inviteResult != null) {
                            // Any text in the first item is saved as the code, with no check of
                            // its format.
                            inviteCode = String.valueOf(inviteResult);
                            Log.d("Dong_", "启动保存邀请码内存：" + inviteCode);
                            if (inviteCode != null && !inviteCode.isEmpty()) {
                                // 已填写保存邀请码
                                SharedPreferences preferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("invite_code", inviteCode);
                                editor.apply();
                            }
                        } else {
                            Log.d("Dong_", "没有邀请码");
                        }
                    } else {
                        Log.d("Dong_", "没有邀请码");
                    }
                } else {
                    // 再次检查，直至最大次数
                    retryCount++;
                    // Only a missing clipboard or primary clip retries. An empty clip or a
                    // non-text item logs and stops.
                    if (retryCount < 50) {
                        checkClipboard();
                    }
                }
            }
        }, 3000);
    }

    public String getSavedInviteCode() {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return preferences.getString("invite_code", null);
    }
}
