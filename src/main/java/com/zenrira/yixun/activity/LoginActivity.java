/*
 * Login screen. It checks that account and password are non-empty after trimming, posts them as a
 * form and passes the reply to CommonUtils.handleLoginResponse. Links open registration, the user
 * agreement and the privacy policy; the agreement and policy pages read text that this screen
 * requests through loadAgreementContent.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.unity3d.scar.adapter.common.Utils;
import com.yxrj.dianshiying.R;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.manager.AgreementManager;
import com.zenrira.yixun.manager.CredentialManager;
import com.zenrira.yixun.utils.InviteCodeManager;
import com.zenrira.yixun.utils.ToastMaker;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;

/**
 * Account + password to /api/user/login; the reply goes through CommonUtils.handleLoginResponse,
 * then the token is saved and MainActivity opens.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText accountInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        accountInput = findViewById(R.id.login_account);
        passwordInput = findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(this::login);
        findViewById(R.id.go_register).setOnClickListener(
                v -> CommonUtils.navigate(LoginActivity.this, RegisterActivity.class, true));
        // 用户协议页返回时重新打开登录页
        findViewById(R.id.user_agreement).setOnClickListener(
                v -> CommonUtils.navigate(LoginActivity.this, UserAgreementActivity.class, true));
        findViewById(R.id.privacy_policy).setOnClickListener(this::openPrivacyPolicy);
        // MainActivity returns to this screen before its own loadAgreementContent call, so the
        // text is requested here too. openPrivacyPolicy reads it from AgreementManager.
        CommonUtils.loadAgreementContent();
        // 从剪贴板保存邀请码，供注册使用
        new InviteCodeManager(this).checkClipboard();
    }

    private void openPrivacyPolicy(View view) {
        // The text travels through the CredentialManager singleton, not the intent, so it is set
        // before ContentActivity starts.
        CredentialManager.getInstance().setContent(AgreementManager.getInstance().getPrivacyPolicy(), "隐私政策");
        CommonUtils.navigate(LoginActivity.this, ContentActivity.class, false);
    }

    private void login(View view) {
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // Both values are trimmed first, so input of only spaces counts as empty and no request is
        // sent.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            CommonUtils.showCustomToast(this, "请输入账号和密码");
            return;
        }
        FormBody body = new FormBody.Builder()
                .add("account", account)
                .add("password", password)
                .build();
        ApiClient.postWithBody("/api/user/login", body, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // A false result ends this method here, with no token saved and no navigation.
                if (CommonUtils.handleLoginResponse(response, LoginActivity.this)) {
                    // Runs before navigation, so the token is stored by the time MainActivity
                    // starts and calls syncSavedToken.
                    CommonUtils.saveToken(LoginActivity.this);
                    // Navigation is posted to the UI thread because the response callback is not
                    // assumed to run there.
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.navigate(LoginActivity.this, MainActivity.class, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows a toast and leaves the user on this screen.
                ToastMaker.create(LoginActivity.this, "网络请求失败").show();
            }
        });
    }
}
