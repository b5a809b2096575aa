/*
 * Shows eight counters from the statistics endpoint and opens a ranking page for one of four
 * categories. onCreate binds the text views, loads a banner ad when the stats flag allows it, and
 * calls fetchStatistics. fetchStatistics parses the reply on the callback thread and writes the
 * values into those views on the UI thread. Tapping one of four layouts calls openRankDetail with
 * a type from 2 to 5, which stores the type and its title in EventManager and then navigates to
 * RankTypeActivity.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.ad.BannerAdHelper;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.manager.EventManager;
import com.zenrira.yixun.manager.StatsManager;
import com.zenrira.yixun.utils.ToastMaker;
import com.yxrj.dianshiying.R;

import java.io.IOException;

import okhttp3.Call;

/**
 * 收徒统计 {@link StatisticsActivity}
 * @ClassName StatisticsActivity
 * @Description 额度统计页面
 */
public class StatisticsActivity extends AppCompatActivity {

    private BannerAdHelper bannerAd;
    /**
     * Read from the stats' getWidth value in onCreate; only the value 1 turns the banner on.
     */
    private int adStatus; // 广告状态
    private TextView totalGold;
    private TextView todayGold;
    private TextView totalNum;
    private TextView todayNum;
    private TextView totalRecommendGold;
    private TextView todayRecommendGold;
    private TextView totalRecommendNum;
    private TextView todayRecommendNum;
    private LinearLayout typeTwoLayout;
    private LinearLayout typeThreeLayout;
    private LinearLayout typeFourLayout;
    private LinearLayout typeFiveLayout;

    /**
     * The layouts type_2 to type_5 each map to the rank type with the same number.
     */
    private void onTypeTwoClick(View v) { openRankDetail(2); }
    private void onTypeThreeClick(View v) {
        openRankDetail(3);
    }
    private void onTypeFourClick(View v) {
        openRankDetail(4);
    }
    private void onTypeFiveClick(View v) {
        openRankDetail(5);
    }

    public void loadBannerAd() {
        // 广告容器
        View viewAdContainer = findViewById(R.id.banner_ad_container);
        Log.i("BannerAd","拉起广告");
        // The helper is kept in bannerAd, and the banner is drawn into banner_ad_container.
        bannerAd = new BannerAdHelper(StatisticsActivity.this, viewAdContainer);
        bannerAd.loadBanner();
    }

    public void fetchStatistics() {
        ApiClient.get("/api/ad/statistics", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                JsonObject object = gson.fromJson(responseBody, JsonObject.class);
                // A reply whose code is not 1 ends after the toast, leaving the counters as they
                // were.
                int code = object.get("code").getAsInt();
                // 出错的回复不带 data：显示服务器的提示
                if (code != 1) {
                    ToastMaker.create(StatisticsActivity.this, object.get("msg").getAsString()).show();
                    return;
                }
                // data is extracted here and made final so the UI runnable can capture it, because
                // setText must run on the UI thread.
                final JsonObject data = object.get("data").getAsJsonObject();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("TAG", "run: " + data);
                        // Each value is read with getAsString, so the server's numbers are shown
                        // as sent; for example, a total_gold of 12.5 shows as 12.5.
                        totalGold.setText(data.get("total_gold").getAsString());
                        todayGold.setText(data.get("today_gold").getAsString());
                        totalNum.setText(data.get("total_num").getAsString());
                        todayNum.setText(data.get("today_num").getAsString());
                        totalRecommendGold.setText(data.get("total_recommend_gold").getAsString());
                        todayRecommendGold.setText(data.get("today_recommend_gold").getAsString());
                        totalRecommendNum.setText(data.get("total_recommend_num").getAsString());
                        todayRecommendNum.setText(data.get("today_recommend_num").getAsString());
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                ToastMaker.create(StatisticsActivity.this, "网络请求失败").show();
            }

        });
    }

    public void openRankDetail(int type) {
        Log.i("TAG", "gotoAt: " +type);
        // Stays empty for any type outside 2 to 5; EventManager is then not updated, but
        // navigation still happens.
        String text = "";
        switch (type) {
            case 2:
                text = "累计邀请人数";
                EventManager.getInstance().setRankType(type, text);
                break;
            case 3:
                text = "今日邀请人数";
                EventManager.getInstance().setRankType(type, text);
                break;
            case 4:
                text = "累计推荐收益";
                EventManager.getInstance().setRankType(type, text);
                break;
            case 5:
                text = "今日推荐收益";
                EventManager.getInstance().setRankType(type, text);
                break;
        }
        CommonUtils.navigate(this, RankTypeActivity.class, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局文件
        setContentView(R.layout.fragment_statistics);
        CommonUtils.bindBackButton(this);
        // 初始化统计文本
        totalGold = findViewById(R.id.total_gold);
        todayGold = findViewById(R.id.today_gold);
        totalNum = findViewById(R.id.total_num);
        todayNum = findViewById(R.id.today_num);
        totalRecommendGold = findViewById(R.id.total_recommend_gold);
        todayRecommendGold = findViewById(R.id.today_recommend_gold);
        totalRecommendNum = findViewById(R.id.total_recommend_num);
        todayRecommendNum = findViewById(R.id.today_recommend_num);
        adStatus = StatsManager.getInstance().getStats().getWidth();
        // 开启广告
        if (adStatus == 1)
            loadBannerAd();
        // Called after all eight text views are bound, because the reply writes into them.
        fetchStatistics();

        typeTwoLayout =  findViewById(R.id.type_2);
        typeThreeLayout =  findViewById(R.id.type_3);
        typeFourLayout =  findViewById(R.id.type_4);
        typeFiveLayout =  findViewById(R.id.type_5);

        typeTwoLayout.setOnClickListener(this::onTypeTwoClick);
        typeThreeLayout.setOnClickListener(this::onTypeThreeClick);
        typeFourLayout.setOnClickListener(this::onTypeFourClick);
        typeFiveLayout.setOnClickListener(this::onTypeFiveClick);
    }
}
