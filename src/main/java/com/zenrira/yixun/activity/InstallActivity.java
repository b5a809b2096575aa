/*
 * Stores an invite code carried by the launching link, then hands over to TestActivity. A link
 * with the query inviteCode=AB12 saves AB12 under invite_code in the private MyPrefs preferences.
 * With no link, or no such parameter, nothing is written.
 */
package com.zenrira.yixun.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.yxrj.dianshiying.R;

public class InstallActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);

        Uri data = this.getIntent().getData();
        if (data != null) {

            String inviteCode = data.getQueryParameter("inviteCode");
            if(inviteCode != null) {
                SharedPreferences.Editor editor = this.getSharedPreferences("MyPrefs",MODE_PRIVATE).edit();
                editor.putString("invite_code", inviteCode);
                editor.apply();
            }
        }
        Intent intent = new Intent(InstallActivity.this,TestActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack.
        finish();
    }
}
