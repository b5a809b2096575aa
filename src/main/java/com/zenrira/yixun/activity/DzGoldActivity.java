/*
 * Lets the user submit an amount and opens two related record screens. A submit click trims the
 * entered text, answers an empty value with a prompt, and otherwise shows a loading dialog and
 * posts the amount as form field dz_gold. The server's msg is shown as a toast on the main thread,
 * and the dialog is dismissed after either a reply or a network failure.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.curl.ApiClient;
import com.yxrj.dianshiying.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class DzGoldActivity extends AppCompatActivity {
    private EditText amountEdit;
    private Button submitButton;
    private Button logButton;
    /**
     * Set by submitAmount just before requestDzGold reads it, so the request sends whatever was
     * last entered.
     */
    private String amount;
    /**
     * Written on the callback thread and read by the runnable posted to the main looper.
     */
    private String message;
    public LoadingDialog loadingDialog;

    private void openDzGoldLog(View view) {
        CommonUtils.navigate(DzGoldActivity.this, SubsidygoldActivity.class,false);
    }

    private void openDzGoldDetails(View view) {
        CommonUtils.navigate(DzGoldActivity.this, DzgoldDetailsActivity.class,false);
    }

    private void submitAmount() {
        // Surrounding spaces are removed first, so " 12 " is sent as "12" and an input of only
        // spaces counts as empty.
        amount = amountEdit.getText().toString().trim();
        if (amount.isEmpty()) {
            // 提示用户输入电费数量为空
            CommonUtils.showCustomToast(this, "请输入电费数量");
        } else {
            requestDzGold();
        }
    }

    /**
     * Public, but it relies on amount having been set by submitAmount and makes no check of its
     * own.
     */
    public void requestDzGold() {
        loadingDialog.show();
        RequestBody body=new FormBody.Builder()
                .add("dz_gold",amount)
                .build();

        ApiClient.postWithBody("/api/ad/dz_gold", body,new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseData) {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(responseData, JsonObject.class);
                int code = jsonObject.get("code").getAsInt();
                // The toast text comes from msg for every reply, whatever value code has.
                DzGoldActivity.this.message  = jsonObject.get("msg").getAsString();
                Log.i("电费提现", String.valueOf(jsonObject));
                // Toast and dialog work is posted to the main looper so it runs on the UI thread
                // whichever thread delivers the reply.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showCustomToast(DzGoldActivity.this, message);
                        loadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                loadingDialog.dismiss();
            }
        } );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dz_gold);

        CommonUtils.bindBackButton(this);

        // 初始化控件
        amountEdit = findViewById(R.id.dz_gold);
        submitButton = findViewById(R.id.button);

        // 绑定按钮点击事件
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAmount();
            }
        });

        // Created before any click can reach requestDzGold, which shows it.
        loadingDialog = new LoadingDialog(this);

        logButton = findViewById(R.id.dzgoldlog);

        // The log button opens SubsidygoldActivity and the details button opens
        // DzgoldDetailsActivity, both through CommonUtils.navigate with false.
        logButton.setOnClickListener(this::openDzGoldLog);

        Button dzgoldDetails = findViewById(R.id.dzgold_details);
        dzgoldDetails.setOnClickListener(v -> openDzGoldDetails(v));
    }
}
