/*
 * Shows a titled HTML page whose title and body both come from CredentialManager, with the back
 * icon closing the screen.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrira.yixun.manager.CredentialManager;
import com.yxrj.dianshiying.R;

public class ContentActivity extends AppCompatActivity {
    private TextView titleView;
    private WebView webView;
    private LinearLayout backIcon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        backIcon = findViewById(R.id.back_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //初始化控件
        String key = CredentialManager.getInstance().getContent();

        titleView = findViewById(R.id.content_title);
        titleView.setText(CredentialManager.getInstance().getTitle());

        webView = findViewById(R.id.webView);
        Log.i("TAG","执行获取协议!: "+key);

        // The body string is loaded as HTML with no base URL, so relative links resolve against
        // about:blank; the WebViewClient set next makes later link clicks load inside this view
        // instead of being handed to another app.
        webView.loadDataWithBaseURL(null, key, "text/html", "UTF-8", null);
        webView.setWebViewClient(new WebViewClient());
    }
}
