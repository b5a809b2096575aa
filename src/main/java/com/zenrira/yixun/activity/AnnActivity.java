/*
 * Screen that lists every announcement returned by a single request. onCreate sets the title, icon
 * and back action, then loadAnnouncements fetches the data array, converts it to Announcement
 * objects through a Gson TypeToken and appends them to the shared list. populateList then runs on
 * the UI thread, attaching an adapter over that list and adding margin spacing between rows.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.Announcement;
import com.zenrira.yixun.adapter.AnnListAdapter;
import com.zenrira.yixun.adapter.MarginItemDecoration;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.manager.CredentialManager;
import com.zenrira.yixun.utils.LogUtils;
import com.yxrj.dianshiying.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AnnActivity  extends AppCompatActivity {
    private   RecyclerView helpList ;
    private  final String tag = "TAG";
    private ImageView helpIcon ;
private  int pageSize = 20;
private  int pageIndex = 1;
/**
 * Backing list handed to the adapter; results are appended rather than replaced, so each further
 * load would add its items after the existing ones.
 */
private List<Announcement> announcements = new ArrayList<>();
    private LinearLayout backIcon;
    private TextView titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ann);
        CredentialManager.getInstance().setContent("","");

        titleBar = findViewById(R.id.title_bar);
        titleBar.setText("最新公告");

        helpIcon = findViewById(R.id.help_icon);
        helpIcon.setImageResource(R.drawable.help_icon0);

        backIcon = findViewById(R.id.back_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadAnnouncements();



    }


    private void loadAnnouncements() {
        ApiClient.get("/api/ad/notice_all", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log("noticelist=======>"+response);

                Gson gson = new Gson();
                JsonObject respObj = gson.fromJson(response, JsonObject.class);
                // Requires a data field that holds a JSON array; any other shape throws before the
                // list changes.
                JsonArray dataArray = respObj.get("data").getAsJsonArray();
                Log.i(tag, "onSuccess: "+dataArray);
                // 将JsonArray转换为List<Announcement>
                Type type = new TypeToken<List<Announcement>>(){}.getType();
                // The anonymous TypeToken subclass keeps the generic List<Announcement> type,
                // which a plain class literal would lose to erasure.
                List<Announcement> newAnnouncements = gson.fromJson(dataArray, type);
                // Items are appended before populateList is posted, so the adapter built there
                // sees all of them.
                announcements.addAll(newAnnouncements);
                // 在 UI 线程更新界面
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        populateList();

                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }
    private void populateList(){
       // The view is looked up and the adapter built only after the data arrives.
       helpList = findViewById(R.id.help_list);
        helpList.setAdapter(new AnnListAdapter(this,announcements));
        int itemMarginBottom = getResources().getDimensionPixelSize(R.dimen.item_margin_bottom);
        int itemMarginLeft = getResources().getDimensionPixelSize(R.dimen.item_margin_left);
        int itemMarginRight = getResources().getDimensionPixelSize(R.dimen.item_margin_right);
        // Passes left, a top of 0, right and bottom in pixels, each read from a dimension
        // resource.
        helpList.addItemDecoration(new MarginItemDecoration(itemMarginLeft, 0, itemMarginRight, itemMarginBottom));
    }


    @Override
    public void onBackPressed() {
        // 调用 finish() 结束当前 Activity
        finish();
    }
}
