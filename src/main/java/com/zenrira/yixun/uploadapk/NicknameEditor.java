/*
 * Shows a dialog for a new nickname, posts it to the server and, on success, updates the given
 * nickname TextView. The confirm button runs onConfirm, which validates the input before
 * submitNickname sends the form. UI changes go to the main thread, where the dialog is dismissed
 * only when the server returns code 1.
 */
package com.zenrira.yixun.uploadapk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.ApiClient;
import com.yxrj.dianshiying.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;

public class NicknameEditor {
    private Context context;
    private AlertDialog dialog;
    /**
     * Holds the server message from the last reply, kept on the editor so the main-thread runnable
     * can show it.
     */
    private String resultMessage;
    private TextView nicknameView;
    private ImageView avatarView;
    public NicknameEditor(Context context, TextView nicknameView, ImageView avatarView) {
        this.context = context;
        this.nicknameView = nicknameView;
        this.avatarView = avatarView;
    }

    public void showEditDialog() {

        // Reuses the invitation-code dialog layout, relabelling its headline and hint for
        // nicknames.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_invitation_code, null);
        TextView headline = view.findViewById(R.id.headline);
        headline.setText("修改昵称");
        EditText editNickname = view.findViewById(R.id.editTextInvitationCode);
        Button buttonConfirm = view.findViewById(R.id.buttonConfirm);
        editNickname.setText("");
        editNickname.setHint("请输入昵称");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);

        // Kept in a field so the success path can dismiss it. Each call replaces it.
        dialog = builder.create();

        buttonConfirm.setOnClickListener(v -> {
            onConfirm(editNickname,v);
        });

        dialog.show();
    }

    private void onConfirm(EditText editNickname, View v) {
        String nickname = editNickname.getText().toString().trim();
        if (nickname.isEmpty()) {
            Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
        } else {
            submitNickname(nickname);
        }
    }

    private void submitNickname(String nickname) {
        // 提交成功后更新外部界面显示
        ApiClient.postWithBody("/api/ad/update_user", new FormBody.Builder()
                .add("username", nickname).build(), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                JsonObject jsonResponse = gson.fromJson(responseBody, JsonObject.class);
                // Expects a JSON object with an integer code and a string msg. A reply missing
                // either throws here before anything is posted.
                final int code = jsonResponse.get("code").getAsInt();
                NicknameEditor.this.resultMessage = jsonResponse.get("msg").getAsString();
                Log.i("TAG", "onSuccess: 修改成功:" + jsonResponse);
                // View updates are posted to the main looper so they run on the UI thread
                // whichever thread delivers the reply.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // 修改界面等其它逻辑
                        if (code == 1) {
                            // Names over five characters are cut for display: "abcdefgh" shows as
                            // 昵称:abcde..., while the full name was sent.
                            if (nickname.length() > 5){
                                String shortName = nickname.substring(0,5);
                                nicknameView.setText("昵称:" + shortName + "...");
                            }else {
                                nicknameView.setText("昵称:" + nickname);
                            }
                            // Needs the constructor's context to be an Activity, or this cast
                            // throws.
                            CommonUtils.showCustomToast((Activity) context, NicknameEditor.this.resultMessage);
                            dialog.dismiss();
                        } else {
                            // Any other code keeps the dialog open so the user can retry.
                            Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            // Network failures show a toast and leave the dialog open.
            @Override
            public void onFailure(Call call, IOException e) {
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show());
            }
        });
    }

}
