/*
 * Wraps a fresh OkHttpClient with GET and POST calls that add the user's token as a "token" header
 * and enqueue the request asynchronously. The token is read from TokenManager once, in the
 * constructor, so a long-lived instance keeps sending the token it started with.
 */
package com.zenrira.yixun.curl;

import android.util.Log;

import com.zenrira.yixun.manager.TokenManager;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpClient {
    private OkHttpClient client;
    private String token = "";

    public HttpClient() {
        token = TokenManager.getInstance().getToken();
        Log.i("TAG", "HttpClientToken: " + (token != null && !token.isEmpty() ? "******" : "none"));
        client = new OkHttpClient();
    }

    public void get(String url, Callback callback) {
        Log.i("TAG", "请求地址get: " + url);
        Request.Builder requestBuilder = new Request.Builder()
                .url(url);

        // A null token is read again once here and kept for later calls; if it is still null, the
        // header is left out.
        if (token != null) {
            requestBuilder.addHeader("token", token);
        } else {
            // 如果 token 为 null，尝试重新获取 token
            token = TokenManager.getInstance().getToken();
            if (token != null) {
                requestBuilder.addHeader("token", token);
            }
        }
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(callback);
    }


    public void post(String url, Callback callback) {
        Log.i("TAG", "请求地址post: " + url);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("token", token != null ? token : "")
                .post(RequestBody.create(null, new byte[0]))  // 空请求体
                .build();

        client.newCall(request).enqueue(callback);
    }

    public void postWithBody(String url, RequestBody body, Callback callback) {
        Log.i("TAG", "请求地址post: " + url);
        Request.Builder requestBuilder = new Request.Builder()
                .url(url);
        if (token != null) {
            requestBuilder.addHeader("token", token);
        }
        // With a null body no method is set, so the builder falls back to GET.
        if (body != null) {
            requestBuilder.post(body);
        }
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(callback);
    }

}
