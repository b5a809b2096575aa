/*
 * Loads invite_code from the private MyPrefs preferences on create and puts it in the editText
 * field. The value is always logged, so a missing key logs null. It is printed to standard output
 * only when the key exists.
 */
package com.zenrira.yixun.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.yxrj.dianshiying.R;

public class TestActivity extends AppCompatActivity {
    private EditText inviteCodeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // 初始化视图
        inviteCodeInput = findViewById(R.id.editText);

        // 获取SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String inviteCode = sharedPreferences.getString("invite_code", null);
        Log.i("TAG", "邀请码: " + inviteCode);
        if (inviteCode != null) {
            System.out.println("邀请码: " + inviteCode);
        }

        // 显示邀请码
        inviteCodeInput.setText(inviteCode);
    }
}
