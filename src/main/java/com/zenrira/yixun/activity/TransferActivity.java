/*
 * Lets the user send gold to another user by UID and open the transfer details list. The transfer
 * button runs submitTransfer, which trims both fields, shows a toast and stops if either is empty,
 * and otherwise calls transfer to post a form to /api/ad/transfer_gold. The reply is handled on
 * the main thread: the button is enabled again and the server's msg is shown. A code of 1 also
 * opens TransferDetailsActivity after three seconds.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.ApiClient;
import com.yxrj.dianshiying.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class TransferActivity extends AppCompatActivity {

    private EditText otherUserIdInput;
    private EditText goldBalanceInput;
    private Button transferButton;
    private Button detailsButton;
    /**
     * otherUserId and goldBalance are filled by submitTransfer and read by transfer. transfer
     * sends the current input only when it is reached through submitTransfer.
     */
    private String otherUserId;
    private String goldBalance;
    /**
     * Written in the response callback and read by the runnable posted to the main thread.
     */
    private String resultMessage;
    private LinearLayout backIcon;


    /**
     * Whitespace-only input trims to empty and is rejected. The UID is checked first, so at most
     * one toast shows. Only emptiness is checked before the text goes into the form.
     */
    private void submitTransfer() {
        // 获取输入框的值
        otherUserId = otherUserIdInput.getText().toString().trim();
        goldBalance = goldBalanceInput.getText().toString().trim();

        // 验证输入
        if (otherUserId.isEmpty()) {
            CommonUtils.showCustomToast(TransferActivity.this, "请输入对方UID");
            return;
        }

        if (goldBalance.isEmpty()) {
            CommonUtils.showCustomToast(TransferActivity.this, "请输入转让积分");
            return;
        }

        // 提交数据
        transfer();


    }
    public void transfer() {
        String url = "/api/ad/transfer_gold";
          // 发送请求
        Log.i("TAG", "金币转让: 开始转让");
        RequestBody requestBody = new FormBody.Builder()
                .add("other_userid", otherUserId)
                .add("gold_balance", goldBalance)
                .build();
        // 等回复再放开按钮，连点不会重复转账
        transferButton.setEnabled(false);
        ApiClient.postWithBody(url, requestBody, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                int code = jsonObject.get("code").getAsInt();
                // msg is shown whether or not code is 1, so the server's own text reports both
                // success and refusal.
                resultMessage = jsonObject.get("msg").getAsString();
                Log.i("TAG", "金币转让: 转让成功" + jsonObject);
                // View calls must run on the main thread, so the result is posted to a Handler on
                // the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        transferButton.setEnabled(true);
                        // 显示结果给用户
                        CommonUtils.showCustomToast(TransferActivity.this,resultMessage);
                        // 转让成功后延时跳转到明细页面
                        if(code==1) {
                            // 使用Handler来实现延时
                            Handler handler = new Handler(Looper.getMainLooper());
                            // The details screen opens 3000 ms after the toast, and only when code
                            // is 1.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.navigate(TransferActivity.this, TransferDetailsActivity.class,false);
                                }
                            }, 3000);
                        }
                    }
                });
            }

            // A network failure shows 网络请求失败, so the user knows no answer came.
            @Override
            public void onFailure(Call call, IOException e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        transferButton.setEnabled(true);
                        CommonUtils.showCustomToast(TransferActivity.this, "网络请求失败");
                    }
                });
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);

        // The back icon only finishes this activity.
        backIcon = findViewById(R.id.back_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭当前活动
                finish();
            }
        });

        otherUserIdInput = findViewById(R.id.other_userid);
        goldBalanceInput = findViewById(R.id.gold_balance);
        // The transfer button starts enabled. transfer disables it for each request, and each
        // reply path enables it again.
        transferButton = findViewById(R.id.transfer_button);
        detailsButton = findViewById(R.id.details_button);

        // 设置转让按钮点击事件
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTransfer();
            }
        });

        // 设置明细按钮点击事件
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到明细页面
                CommonUtils.navigate(TransferActivity.this, TransferDetailsActivity.class,false);

            }
        });
    }

}
