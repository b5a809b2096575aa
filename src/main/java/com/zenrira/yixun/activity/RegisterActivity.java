/*
 * Runs the sign-up screen. register checks the agreement box and then each input in turn, stopping
 * at the first problem with a toast. It posts mobile, nickname, password, invitation code, SMS
 * code and, when present, the device id to /api/user/register, and a reply code of 1 moves to
 * LoginActivity. sendSms posts the mobile to /api/sms/send and, on a nonzero code, runs a
 * 60-second countdown on the send button. onCreate fills the invitation field from a saved code
 * or, when none is saved, from repeated clipboard checks. The two text links give
 * CredentialManager the agreement content before opening ContentActivity.
 */
package com.zenrira.yixun.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.manager.AgreementManager;
import com.zenrira.yixun.manager.CredentialManager;
import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.manager.UserSession;
import com.zenrira.yixun.utils.InviteCodeManager;
import com.zenrira.yixun.utils.StatusBarHelper;
import com.yxrj.dianshiying.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;

public class RegisterActivity extends AppCompatActivity {
    private Button loginButton;
    private Button registerButton;
    private EditText mobileInput;
    private EditText usernameInput;
    private EditText passwordInput;

    private EditText repasswordInput;
    private EditText invitationCodeInput;
    private EditText smsCodeInput;
    private CheckBox agreeCheckBox;
    /**
     * Holds the last clipboard text or saved invitation code that was read.
     */
    private String clipboardCode = null;
    private Handler handler;
    /**
     * Counts clipboard checks; polling stops once it reaches 50.
     */
    private int clipboardPollCount = 1;
    /**
     * Created in onCreate; both failure callbacks dismiss it.
     */
    public LoadingDialog loadingDialog;
    private Button sendSmsButton;



    // 打开登录页面
    private void openLogin(View view) {
        CommonUtils.navigate(RegisterActivity.this, LoginActivity.class, true);
    }

    // 发送验证码
    private void sendSmsCode(View view) {
        sendSms();
    }

    // 打开隐私政策
    private void openPrivacyPolicy(View view) {
        // ContentActivity opens only after CredentialManager has been given the text and its
        // title.
        String agreementContent = AgreementManager.getInstance().getPrivacyPolicy();
        CredentialManager.getInstance().setContent(agreementContent, getResources().getString(R.string.user_privacycontent));
        CommonUtils.navigate(RegisterActivity.this, ContentActivity.class, false);
    }

    // 打开用户协议
    private void openUserAgreement(View view) {
        CredentialManager.getInstance().setContent(AgreementManager.getInstance().getUserAgreement(), getResources().getString(R.string.user_maincontent));
        CommonUtils.navigate(RegisterActivity.this, ContentActivity.class, false);
    }

    // 注册方法

    private void register(View view) {

        // The agreement box is checked first; when it is unchecked, no input is read. The checks
        // then run in order, and the first one that fails shows its toast and stops, so an empty
        // mobile is reported before an empty nickname.
        if (agreeCheckBox.isChecked()) {
            String mobile = mobileInput.getText().toString();
            String username = usernameInput.getText().toString();
            String password = passwordInput.getText().toString();
            String repassword = repasswordInput.getText().toString();
            String code = invitationCodeInput.getText().toString();
            String smscode = smsCodeInput.getText().toString();


            // 检查手机号是否为空
            if (TextUtils.isEmpty(mobile)) {
                CommonUtils.showCustomToast(this,"手机号不能为空");
                return;
            }

            // 检查昵称是否为空
            if (TextUtils.isEmpty(username)) {
                CommonUtils.showCustomToast(this,"昵称不能为空");
                return;
            }

            // 检查手机号格式是否正确
            if (mobile.length() != 11) {
                // Only the length is checked: any 11 characters pass, and a 10-character entry is
                // rejected.
                CommonUtils.showCustomToast(this,"请输入正确的手机号");
                return;
            }

            // 检查密码是否为空
            if (TextUtils.isEmpty(password)) {
                CommonUtils.showCustomToast(this,"密码不能为空");
                return;
            }

            // 检查确认密码是否为空
            if (TextUtils.isEmpty(repassword)) {
                CommonUtils.showCustomToast(this,"确认密码不能为空");
                return;
            }

            // 检查密码和密码确认是否相同
            if (!password.equals(repassword)) {
                // Compared with equals, so case and trailing spaces count.
                CommonUtils.showCustomToast(this,"密码和确认密码不同");
                return;
            }

            // 检查邀请码是否为空
            if (TextUtils.isEmpty(code)) {
                CommonUtils.showCustomToast(this,"邀请码不能为空");
                return;
            }

            // 检查验证码是否为空
            if (TextUtils.isEmpty(smscode)) {
                CommonUtils.showCustomToast(this,"验证码不能为空");
                return;
            }

            // 获取 OAID
            String oaid = UserSession.getInstance().getAndroidId();


            // 构建请求参数
            FormBody.Builder formBody = new FormBody.Builder()
                        .add("mobile", mobile)
                        .add("username", username)
                        .add("password", password)
                        .add("code", code)
                        .add("smscode", smscode);

                // The id from UserSession.getAndroidId is sent as oaid only when it is non-null
                // and non-empty.
                if (oaid != null && !oaid.isEmpty()) {
                formBody.add("oaid", oaid);
            }

                // 发起注册请求
                ApiClient.postWithBody("/api/user/register", formBody.build(), new ApiClient.ResponseCallback() {

                    @Override
                    public void onSuccess(String body) {
                        // Parsed on the callback's thread; code and msg are copied into locals so
                        // the UI-thread runnable can use them.
                        JsonObject jsonApiResponse = new Gson().fromJson(body, JsonObject.class);
                        Log.i("Dev_注册", "注册结果:" + jsonApiResponse);
                        int code = jsonApiResponse.get("code").getAsInt();
                        String msg = jsonApiResponse.get("msg").getAsString();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Code 1 opens LoginActivity; any other code shows the server's
                                // msg.
                                if (code == 1){
                                    // 如果注册成功，跳转到登录页面
                                    CommonUtils.navigate(RegisterActivity.this, LoginActivity.class, true);
                                }else {
                                    CommonUtils.showCustomToast(RegisterActivity.this,msg);
                                }


                            }
                        });
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        loadingDialog.dismiss();
                        runOnUiThread(() -> CommonUtils.showCustomToast(RegisterActivity.this, "网络请求失败"));
                    }
            });
        } else {
            CommonUtils.showCustomToast(this,"请勾选同意用户协议");
        }
    }


    // 发送验证码
    private void sendSms() {
        String mobile = mobileInput.getText().toString();
        String password = passwordInput.getText().toString();

        // 检查手机号是否为空
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // 发送请求到服务器
        FormBody formBody = new FormBody.Builder()
                .add("mobile", mobile)
                .add("event","register")
                .build();

        // The event field is fixed to register for this request.
        ApiClient.postWithBody("/api/sms/send", formBody, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                JsonObject jsonApiResponse = new Gson().fromJson(body, JsonObject.class);
                int code = jsonApiResponse.get("code").getAsInt();
                String msg = jsonApiResponse.get("msg").getAsString();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 0 only shows msg. Any other code shows msg and starts a 60-second
                        // countdown that keeps the button disabled.
                        if (code == 0){
                            CommonUtils.showCustomToast(RegisterActivity.this,msg);
                        }else {
                            CommonUtils.showCustomToast(RegisterActivity.this,msg);

                            // 创建 CountDownTimer 对象，设置总倒计时间为 1 分钟，每秒触发一次事件
                            CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // 更新按钮文本和状态
                                    int seconds = (int) (millisUntilFinished / 1000);
                                    // Whole seconds are cut off: 59400 ms left shows 59.
                                    sendSmsButton.setText(seconds + "秒后重新获取");
                                    sendSmsButton.setEnabled(false);
                                    Log.i("Dev_注册", "验证码:" +seconds);

                                }

                                @Override
                                public void onFinish() {
                                    // 倒计时结束时重置按钮文本和状态
                                    Log.i("Dev_注册", "结束:");
                                    // Re-enables the button once the 60 seconds have run out.
                                    sendSmsButton.setText("重新发送验证码");
                                    sendSmsButton.setEnabled(true);

                                }
                            };

                            // 开始倒计时
                            countDownTimer.start();

                        }


                    }
                });
            }
            @Override
            public void onFailure(Call call, IOException e) {
                loadingDialog.dismiss();
                runOnUiThread(() -> CommonUtils.showCustomToast(RegisterActivity.this, "网络请求失败"));
            }
        });
    }


    /**
     * Checks the clipboard 3 seconds after each call, on a new Handler bound to the calling main
     * thread. When a clip's first item has text, it is stored and polling stops; only six digits
     * are copied into the invitation field. With no clip, the check schedules itself again while
     * the profile's source is not 1 and clipboardPollCount is below 50. The count starts at 1 and
     * each miss adds one, so at most 49 checks run, about 147 seconds.
     */
    public void readClipboardCode() {
        handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取剪贴板管理器：
                ClipboardManager clipboard = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    clipboard = (ClipboardManager) RegisterActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                }
                //检查是否有数据流：
                if (clipboard.hasPrimaryClip()) {
                    ClipData clipData = clipboard.getPrimaryClip();
                    //获取剪切板的内容：
                    if (clipData != null && clipData.getItemCount() > 0) {
                        ClipData.Item item = clipData.getItemAt(0);
                        CharSequence text = item.getText();
                        if (text != null) {
                            clipboardCode = String.valueOf(text);
                            if (isSixDigits(clipboardCode)) {
                                invitationCodeInput.setText(String.format(clipboardCode));
                                System.out.println("是六位数！");
                            } else {
                                System.out.println("不是六位数！");
                            }
                        }
                    }
                }else {
                    int source = UserManager.getInstance().getProfile().getSource();
                    if (source != 1){
                        clipboardPollCount++;
                        if (clipboardPollCount < 50){
                            readClipboardCode();
                        }

                    }

                }
            }
        },3000);
    }

    /**
     * Null gives false; otherwise exactly six ASCII digits are needed, so 123456 passes while
     * 12345a and 1234567 fail.
     */
    public boolean isSixDigits(String str) {
        if (str == null) {
            return false;
        }
        return str.length() == 6 && str.matches("\\d{6}");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        new StatusBarHelper(this).makeStatusBarTransparent();
        CommonUtils.bindBackButton(this);

        loginButton = findViewById(R.id.Log_in);
        loginButton.setOnClickListener(this::openLogin);
        agreeCheckBox = findViewById(R.id.checkbox);
        registerButton = findViewById(R.id.register_phone);
        mobileInput = findViewById(R.id.mobile);
        usernameInput = findViewById(R.id.username);
        passwordInput = findViewById(R.id.password);
        repasswordInput = findViewById(R.id.repassword);
        invitationCodeInput = findViewById(R.id.invitation_code);
        smsCodeInput = findViewById(R.id.sms_code);

        InviteCodeManager inviteCodeManager = new InviteCodeManager(this);
        String savedCode = inviteCodeManager.getSavedInviteCode();
        // A saved invitation code takes priority, and the clipboard is polled only when none is
        // saved. A saved code is cut to its first six characters without the digit check, so
        // ABCD1234 fills ABCD12; a saved code shorter than six characters leaves the field empty.
        if (savedCode == null || savedCode.isEmpty()){
            readClipboardCode();
        }else {
            clipboardCode = savedCode;
            if (clipboardCode.length() >= 6){
                clipboardCode = clipboardCode.substring(0, 6);

                invitationCodeInput.setText(String.format(clipboardCode));
            }
        }

        sendSmsButton = findViewById(R.id.send_sms_code);
        sendSmsButton.setOnClickListener(v -> sendSmsCode(v));


        loadingDialog = new LoadingDialog(this);

        TextView privacyPolicyTextView =  findViewById(R.id.privacy_policy);
        TextView maincontentPolicyTextView =  findViewById(R.id.maincontent);

        privacyPolicyTextView.setOnClickListener(v -> openPrivacyPolicy(v));
        maincontentPolicyTextView.setOnClickListener(v -> openUserAgreement(v));


        registerButton.setOnClickListener(v -> register(v));

    }
}
