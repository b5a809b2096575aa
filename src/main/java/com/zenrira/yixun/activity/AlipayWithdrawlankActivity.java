/*
 * Screen where the user binds an Alipay account number and holder name. onCreate fills the inputs
 * from cached UserManager data and locks them when both values are already present; otherwise the
 * submit button checks that both trimmed inputs are non-empty and posts them to the bind endpoint.
 * When a reply arrives, the server message is shown, user info is fetched again, and the lock
 * check runs once that fetch completes, so a bind that the refreshed data confirms hides the
 * button. A LoadingDialog stays up for the duration of the request.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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
import com.zenrira.yixun.curl.AdRewardHelper;
import com.zenrira.yixun.manager.UserManager;
import com.yxrj.dianshiying.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;

public class AlipayWithdrawlankActivity extends AppCompatActivity {


    private EditText alipayAccountInput;
    private EditText alipayNameInput;
    private EditText sfzNumInput;
    private Button submitButton;
    /**
     * Trimmed copies of the inputs, set by submitBinding and read by bindAlipay to build the form,
     * so bindAlipay depends on submitBinding running first.
     */
    private String alipayAccount;
    private String alipayName;
    /**
     * The server msg is kept in a field so the main-thread Runnable can still show it after the
     * response callback has returned.
     */
    private String resultMessage;
    public LoadingDialog loadingDialog;

    /** 已绑定时锁定输入框并隐藏提交按钮 */
    private void lockBoundFields() {
        String uid = UserManager.getInstance().getAlipayAccount();
        String nick = UserManager.getInstance().getAlipayName();
        // Locking needs both account and name to be non-empty; with only one present, the fields
        // stay editable and the button stays visible. sfzNumInput is never locked.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(nick)) {
            alipayAccountInput.setFocusable(false);
            alipayAccountInput.setEnabled(false);
            alipayNameInput.setFocusable(false);
            alipayNameInput.setEnabled(false);
            // Nothing in this class makes the button visible again, so it stays hidden for the
            // life of this screen.
            submitButton.setVisibility(View.GONE);
        }
    }

    private void submitBinding() {
        alipayAccount = alipayAccountInput.getText().toString().trim();
        alipayName = alipayNameInput.getText().toString().trim();

        // Example: inputs "  abc " and "" trim to abc and an empty string, so a toast appears and
        // no request is sent.
        if (!alipayAccount.isEmpty() && !alipayName.isEmpty()) {
            bindAlipay();
        } else {
            CommonUtils.showCustomToast(this, "请输入支付宝账号/姓名");
        }
    }

    public void bindAlipay() {
        loadingDialog.show();

        Log.i("TAG", "bindAlipay: 绑定绑定");
        FormBody.Builder builder = new FormBody.Builder()
                .add("alipayaccount", alipayAccount)
                .add("alipayname", alipayName);
        ApiClient.postWithBody("/api/user/bind_alipay", builder.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("TAG", "onSuccess: 绑定成功");

                // Expects a JSON object with a numeric code and a string msg; if either key is
                // missing, get returns null and the chained call throws.
                JsonObject resp = new Gson().fromJson(response, JsonObject.class);
                int code = resp.get("code").getAsInt();

                resultMessage = resp.get("msg").getAsString();

                // The UI work is posted to the main looper because toasts, the dialog and view
                // changes must run on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // 绑定成功后刷新用户信息并锁定字段
                        AdRewardHelper.fetchUserInfo(() -> lockBoundFields()); // 资料刷新后再判断是否锁定
                        CommonUtils.showCustomToast( AlipayWithdrawlankActivity.this,resultMessage);
                        loadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                loadingDialog.dismiss();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_withdrawlank);
        CommonUtils.bindBackButton(this);

        alipayAccountInput = findViewById(R.id.alipayaccount);
        alipayNameInput = findViewById(R.id.alipayname);
        submitButton = findViewById(R.id.button);
        sfzNumInput = findViewById(R.id.sfznum);

// 设置提交按钮点击事件
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitBinding();
            }
        });

        loadingDialog = new LoadingDialog(this);
        alipayAccountInput.setText(UserManager.getInstance().getAlipayAccount());
        alipayNameInput.setText(UserManager.getInstance().getAlipayName());
        sfzNumInput.setText(UserManager.getInstance().getProfile().getSignature());
        lockBoundFields();

    }
}
