/*
 * Sends a typed verification code to the server and shows the server's message. submitPinCode
 * trims the input and stops with a toast when it is empty; otherwise it calls verifyPinCode, which
 * posts the code as the pin_code form field. The answer's msg is shown as a toast on the main
 * thread, and a code of 1 opens PinCodeRecordActivity three seconds later. The record button opens
 * the same screen directly.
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

public class GoodsPinCodeActivity extends AppCompatActivity {

    private EditText pinCodeInput;
    private Button submitButton;

    private LinearLayout backIcon;

    private Button recordButton;

    /**
     * Set from each answer's msg before the toast that shows it is posted.
     */
    private String resultMessage;
    /**
     * Written by submitPinCode and read by verifyPinCode, so verifyPinCode needs submitPinCode to
     * have run first.
     */
    private String pinCode;


    private void submitPinCode() {
        // Because of the trim, input made only of spaces counts as empty.
        pinCode = pinCodeInput.getText().toString().trim();

        if (pinCode.isEmpty()) {
            CommonUtils.showCustomToast(this, "请输入核销码");
            return;
        }

        verifyPinCode();
    }

    public void verifyPinCode() {
        Log.i("TAG", "正在核销");
        String endpoint = "/api/goods/pin_code_order";
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("pin_code", this.pinCode);

        ApiClient.postWithBody(endpoint, bodyBuilder.build(), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // Expects a JSON object with an integer code and a string msg. A missing member
                // makes get return null, and the call after it throws.
                JsonObject resultBody = new Gson().fromJson(responseBody, JsonObject.class);
                int code = resultBody.get("code").getAsInt();
                resultMessage = resultBody.get("msg").getAsString();
                Log.i("TAG", "正在核销: 转让成功"+resultBody);
                // The toast and the navigation are posted to the main looper, so they run on the
                // UI thread whichever thread delivers the callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showCustomToast(GoodsPinCodeActivity.this, resultMessage);

                        if(code == 1) {
                            // Only code 1 leads to the record screen, after a 3000 ms delay. Any
                            // other code leaves the user on this screen with the typed code still
                            // in the field.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.navigate(GoodsPinCodeActivity.this,PinCodeRecordActivity.class,false);

                                }
                            },3000);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows a fixed message, and the typed code stays in the field.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showCustomToast(GoodsPinCodeActivity.this, "网络请求失败");
                    }
                });
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_pin_code);

        recordButton = findViewById(R.id.pin_code_record_button);
        backIcon = findViewById(R.id.back_icon);
        pinCodeInput = findViewById(R.id.pin_code_text);
        submitButton = findViewById(R.id.pin_code_button);

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.navigate(GoodsPinCodeActivity.this, PinCodeRecordActivity.class,false);
            }
        });

       backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPinCode();
            }
        });
    }
}
