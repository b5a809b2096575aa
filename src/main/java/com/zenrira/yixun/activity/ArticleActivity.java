/*
 * Screen with a toolbar, an embedded web page and a button that shares an invite link to a WeChat
 * chat. onCreate enables JavaScript, keeps navigation inside the WebView and registers the WeChat
 * API client. shareToWeChat builds a download link from the base URL, user id and invitation code,
 * then loads the user's avatar as a bitmap with Glide. Whether the load succeeds or fails, the
 * same message is sent, with a JPEG thumbnail only on success.
 */
package com.zenrira.yixun.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.data.User;
import com.zenrira.yixun.manager.UserManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yxrj.dianshiying.R;

import java.io.ByteArrayOutputStream;

public class ArticleActivity extends AppCompatActivity {
    private WebView webView;
    private IWXAPI wxApi;
    private String shareInviteCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this WebView instead of handing them to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://www.baidu.com/");

        // 初始化微信API
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // The client must be registered with the same app id before shareToWeChat calls sendReq.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        Button wxButton = findViewById(R.id.wx_button);
        wxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat();
            }
        });
    }
    /** 把任意 Bitmap 强制转 JPEG byte[] */
    private byte[] toJpegBytes(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent avatar pixels are flattened when encoded.
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, baos); // 质量 85
        return baos.toByteArray();
    }
    private void shareToWeChat() {
        WXWebpageObject webpage = new WXWebpageObject();
       // Example: user id 42 and code AB12 give
       // baseUrl/index/index/downloadApk?user_id=42&invitation_code=AB12; both values are appended
       // without URL encoding.
       String url =  ApiClient.getBaseUrl()+"/index/index/downloadApk?user_id="+ UserManager.getInstance().getUserId()+"&invitation_code="+UserManager.getInstance().getProfile().getInvitationCode();
        webpage.webpageUrl = url ;  // 要分享的网页链接
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "一讯趣玩";
        msg.description = "分享描述";
        User user = UserManager.getInstance().getProfile();
        // shareInviteCode is only logged; the link above already reads the invitation code
        // directly.
        shareInviteCode =UserManager.getInstance().getProfile().getInvitationCode();
        String avatarUrl = user.getAvatar();
        Log.i("TAG", "微信分享加载:"+user);
        Log.i("TAG", "微信分享加载:"+shareInviteCode);

        // The load is asynchronous, so the share goes out later from a callback, and
        // Glide.with(this) ties the request to this activity's lifecycle.
        Glide.with(this)
                .asBitmap()
                .load(avatarUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        msg.thumbData = toJpegBytes(resource);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds gives each request its own transaction
                        // id, so responses can be matched to it.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        // WXSceneSession sends the message to a chat conversation rather than to
                        // Moments or favorites.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        wxApi.sendReq(req);
                    }

                    // 头像缺失或加载失败时不带缩略图照样分享
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        wxApi.sendReq(req);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }



}
