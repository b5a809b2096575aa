/*
 * Shows referral statistics. onCreateView binds eight number TextViews, loads a banner when the
 * stats width is 1, starts one loadStatistics request and wires four tiles. loadStatistics fills
 * the numbers from the reply's "data" object on the UI thread. Each tile calls openRankType, which
 * stores a type and title in EventManager and then opens RankTypeActivity.
 */
package com.zenrira.yixun.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.activity.RankTypeActivity;
import com.zenrira.yixun.ad.BannerAdHelper;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.data.Record;
import com.zenrira.yixun.manager.EventManager;
import com.zenrira.yixun.manager.StatsManager;
import com.zenrira.yixun.utils.ToastMaker;
import com.yxrj.dianshiying.R;

import java.io.IOException;

import okhttp3.Call;

public class StatisticsFragment extends Fragment {
    private View rootView;
    /**
     * These eight TextViews are bound in onCreateView and written only by the runnable in
     * loadStatistics, so the request must start after they are bound.
     */
    private TextView totalGoldText;
    private TextView todayGoldText;
    private TextView totalNumText;
    private TextView todayNumText;

    private TextView totalRecommendGoldText;
    private TextView todayRecommendGoldText;
    private TextView totalRecommendNumText;
    private TextView todayRecommendNumText;
    /**
     * Stats width copied here; only 1 loads the banner.
     */
    private int adEnabled;
    private LinearLayout type2Layout;
    private LinearLayout type3Layout;
    private BannerAdHelper adBanner;
    private LinearLayout type4Layout;
    private LinearLayout type5Layout;

    /**
     * Each click handler fixes one type number from 2 to 5 for openRankType; the View argument is
     * unused.
     */
    private void onType2Click(View view) {
        openRankType(2);
    }

    private void onType3Click(View view) {
        openRankType(3);
    }

    private void onType4Click(View view) {
        openRankType(4);
    }

    private void onType5Click(View view) {
        openRankType(5);
    }

    /**
     * Logs an error instead of loading when called before onCreateView has inflated rootView.
     */
    public void showAdBanner() {
        if (rootView != null) {
            Log.i("AppTag_", "拉起广告");

            adBanner = new BannerAdHelper(getActivity(), rootView);
            adBanner.loadBanner();
        } else {
            Log.e("AppTag_", "fragment_change is null");
        }
    }

    /**
     * A failure shows a message and the texts keep their layout defaults. An error code shows the
     * server's message; otherwise "data" must be an object holding all eight keys, because a
     * missing key makes getAsString throw. A reply after the fragment is detached is dropped.
     */
    public void loadStatistics() {
        ApiClient.get("/api/ad/statistics", new ApiClient.ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    ToastMaker.create(getActivity(), "网络请求失败").show();
                }
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                // code 1 means success; a reply such as {"code":0,"msg":"..."} shows msg and
                // leaves the numbers untouched.
                int code = jsonObject.get("code").getAsInt();
                // getActivity() returns null once the fragment is detached.
                Activity activity = getActivity();
                if (activity == null) return;
                // 出错的回复不带 data：显示服务器的提示
                if (code != 1) {
                    ToastMaker.create(activity, jsonObject.get("msg").getAsString()).show();
                    return;
                }
                // getAsJsonObject throws if "data" is not an object.
                JsonObject data = jsonObject.get("data").getAsJsonObject();

                // Views may only be changed on the main thread, so the update runs there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("TAG", "run: " + data);
                        totalGoldText.setText(data.get("total_gold").getAsString());
                        todayGoldText.setText(data.get("today_gold").getAsString());
                        totalNumText.setText(data.get("total_num").getAsString());
                        todayNumText.setText(data.get("today_num").getAsString());

                        totalRecommendGoldText.setText(data.get("total_recommend_gold").getAsString());
                        todayRecommendGoldText.setText(data.get("today_recommend_gold").getAsString());
                        totalRecommendNumText.setText(data.get("total_recommend_num").getAsString());
                        todayRecommendNumText.setText(data.get("today_recommend_num").getAsString());
                    }
                });
            }
        });
    }

    /**
     * Types 2 to 5 each store a title in EventManager; any other type leaves the previous setting
     * and still opens RankTypeActivity.
     */
    public void openRankType(int type) {
        Log.i("TAG", "gotoAt: " + type);
        // 根据索引更新标题和执行其他逻辑
        switch (type) {
            case 2:
                EventManager.getInstance().setCurrentType(type, "累计邀请人数");
                break;
            case 3:
                EventManager.getInstance().setCurrentType(type, "今日邀请人数");
                break;
            case 4:
                EventManager.getInstance().setCurrentType(type, "累计推荐收益");
                break;
            case 5:
                EventManager.getInstance().setCurrentType(type, "今日推荐收益");
                break;

            default:
                break;
        }

        CommonUtils.navigate(getActivity(), RankTypeActivity.class, false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_statistics, container, false);
        totalGoldText = rootView.findViewById(R.id.total_gold);
        todayGoldText = rootView.findViewById(R.id.today_gold);
        totalNumText = rootView.findViewById(R.id.total_num);
        todayNumText = rootView.findViewById(R.id.today_num);
        totalRecommendGoldText = rootView.findViewById(R.id.total_recommend_gold);
        todayRecommendGoldText = rootView.findViewById(R.id.today_recommend_gold);
        totalRecommendNumText = rootView.findViewById(R.id.total_recommend_num);
        todayRecommendNumText = rootView.findViewById(R.id.today_recommend_num);
        Record stats = StatsManager.getInstance().getStats();
        adEnabled = stats.getWidth();
        // A width value of exactly 1 enables the banner. rootView is already inflated at this
        // point, so showAdBanner loads it.
        if (adEnabled == 1) showAdBanner();

        // Called once per view creation; the numbers are not refreshed again while the view stays
        // open.
        loadStatistics();
        type2Layout = rootView.findViewById(R.id.type_2);
        type3Layout = rootView.findViewById(R.id.type_3);
        type4Layout = rootView.findViewById(R.id.type_4);
        type5Layout = rootView.findViewById(R.id.type_5);


        // Method references pass each tile's type through the matching handler to openRankType.
        type2Layout.setOnClickListener(this::onType2Click);
        type3Layout.setOnClickListener(this::onType3Click);
        type4Layout.setOnClickListener(this::onType4Click);
        type5Layout.setOnClickListener(this::onType5Click);
        return rootView;
    }

}
