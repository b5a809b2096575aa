/*
 * Shows the service terms in a WebView and sends the user to the login screen on leaving.
 * loadAgreement fetches /api/ad/getServeterms, takes the data field as an HTML string and loads it
 * on the UI thread. The toolbar's navigation button and the back key both call goToLogin, which
 * starts LoginActivity and finishes this activity.
 */
package com.zenrira.yixun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.curl.ApiClient;
import com.yxrj.dianshiying.R;

import java.io.IOException;

import okhttp3.Call;

public class UserAgreementActivity extends AppCompatActivity {
    private WebView webView;
    /**
     * Set in the network callback and read by the runnable posted to the UI thread.
     */
    private String agreementContent;
    public void loadAgreement() {
        // 发送请求
        String url = "/api/ad/getServeterms";
        ApiClient.get(url, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // 解析JSON响应
                Log.i("TAG", "用户协议: " + response);
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                // data must be a JSON string. It is used as the page's HTML as is.
                agreementContent = jsonObject.get("data").getAsString();
                Log.i("TAG", "onSuccess: " + agreementContent);
                // 显示HTML内容
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With a null base URL, the markup is loaded directly as UTF-8 HTML.
                        webView.loadDataWithBaseURL(null, agreementContent, "text/html", "UTF-8", null);
                        // With a WebViewClient set, links tapped in the agreement load inside this
                        // WebView instead of being handed to another app.
                        webView.setWebViewClient(new WebViewClient());
                    }
                });
            }
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });


    }
    public void goToLogin() {
        Intent intent = new Intent(UserAgreementActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        goToLogin();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        webView = findViewById(R.id.webView);

        Toolbar toolbar = findViewById(R.id.agreement_toolbar);
        // 设置 Toolbar
        setSupportActionBar(toolbar);
        // 隐藏默认的标题
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // 设置返回按钮点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回登录页
                goToLogin();

            }
        });

        // Loading starts after webView is found, since the posted runnable writes to it.
        loadAgreement();

    }


}
