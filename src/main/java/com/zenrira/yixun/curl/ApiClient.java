/*
 * Sends GET and POST requests to paths joined onto a base URL, using a new HttpClient for each
 * call so each request carries the current token. A successful body goes to the caller's
 * ResponseCallback as a string, and a transport error goes to its onFailure; any other HTTP status
 * is logged and never reaches the callback. A 401 also fires the shared static
 * UnauthorizedListener, if one is set, and then handleUnauthorized.
 */
package com.zenrira.yixun.curl;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiClient {
    /**
     * Built by the constructor, but each static request method makes its own HttpClient.
     */
    private HttpClient httpClient;
    /**
     * Static, so one listener serves every request method and every ApiClient instance; the last
     * one set wins.
     */
    public static UnauthorizedListener unauthorizedListener;

    public ApiClient() {
        this.httpClient = new HttpClient();
    }

    // 获取 BASE_URL
    public static String getBaseUrl() {
        // Paths are joined by plain concatenation, so a path of user/info lands straight after the
        // base's trailing slash.
        return System.getProperty("yixun.base.url", "https://api.example/");  // 返回 BASE_URL
    }

    // 定义回调接口
    public interface ResponseCallback {
        void onSuccess(String responseData);

        void onFailure(Call call, IOException e);
    }

    // 定义 401 错误回调接口
    public interface UnauthorizedListener {
        void onUnauthorized();
    }

    // 设置 401 错误监听器
    public void setUnauthorizedListener(UnauthorizedListener listener) {
        // Writes the static field, so it replaces the listener for all requests, not just this
        // instance.
        unauthorizedListener = listener;
    }

    // 发送 GET 请求
    public static void get(String url, ResponseCallback callback) {
        HttpClient httpClient = new HttpClient();  // 创建实例
        httpClient.get(getBaseUrl() + url, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("TAG", "response: " + response);
                // OkHttp runs this on its own background thread, so a callback must switch threads
                // before it touches views.
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    Log.i("TAG", "onResponse: " + result);
                    callback.onSuccess(result);  // 返回结果
                } else {
                    Log.e("TAG", "GET 请求失败，状态码：" + response);
                    response.close();
                    // code() still works after close, because close releases only the body and the
                    // status stays on the Response.
                    if (response.code() == 401) {
                        if (unauthorizedListener != null) {
                            unauthorizedListener.onUnauthorized();  // 触发 401 回调
                        }
                        handleUnauthorized();  // 处理 401 错误
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }
        });
    }
    /**
     * Only logs; any real handling comes from the listener, which runs before this.
     */
    public static void handleUnauthorized() {
        Log.e("TAG", "请登录后操作");
    }
    // 发送 POST 请求
    public static void post(String url, ResponseCallback callback) {
        HttpClient httpClient = new HttpClient();  // 创建实例
        httpClient.post(getBaseUrl() + url, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    callback.onSuccess(result);  // 返回成功结果
                } else {
                    Log.e("TAG", "POST`" + getBaseUrl() + url + "` 请求失败，状态码：" + response.code());
                    response.close();
                    if (response.code() == 401) {
                        if (unauthorizedListener != null) {
                            unauthorizedListener.onUnauthorized();  // 触发 401 回调
                        }
                        handleUnauthorized();  // 处理 401 错误
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);  // 返回失败信息
            }
        });
    }

    // 发送带请求体的 POST 请求
    public static void postWithBody(String url, RequestBody requestBody, ResponseCallback callback) {
        HttpClient httpClient = new HttpClient();  // 创建实例
        httpClient.postWithBody(getBaseUrl() + url, requestBody, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unlike get and post, this reads the body before checking the status, so error
                // responses are logged in full; string() also releases the body.
                String result = response.body().string();
                Log.i("TAG", "请求返回: " + result);  // 打印请求结果
                if (response.isSuccessful()) {
                    Log.i("TAG", "请求成功: " + result);
                    callback.onSuccess(result);  // 成功时返回结果
                } else {
                    Log.i("TAG", "请求有错");
                    if (response.code() == 401) {
                        if (unauthorizedListener != null) {
                            unauthorizedListener.onUnauthorized();  // 触发 401 回调
                        }
                        handleUnauthorized();  // 处理 401 错误
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);  // 返回失败信息
            }
        });
    }


}
