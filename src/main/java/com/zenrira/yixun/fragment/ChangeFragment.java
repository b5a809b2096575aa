/*
 * Shows the user's gold balance, a three-column grid of six withdrawal amounts fetched from the
 * server, an HTML announcement and, depending on a stats setting, a banner ad. onCreateView
 * inflates the layout and then either requests the amounts or rebinds the ones already held. It
 * then refreshes the balance label, shows the banner when the stats width value is 1, and requests
 * the announcement. Network callbacks do their view work through Utils.runOnUiThread. Each adapter
 * gets an OnGoldChangedListener that calls refreshGoldNum, so the label re-reads the profile from
 * UserManager whenever the adapter reports a change.
 */
package com.zenrira.yixun.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.Item.QuestionBrief;
import com.zenrira.yixun.activity.RankGoldLogActivity;
import com.zenrira.yixun.ad.BannerAdHelper;
import com.zenrira.yixun.adapter.ChangeBtnAdapter;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.adapter.MarginItemDecoration;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.data.Record;
import com.zenrira.yixun.data.User;
import com.zenrira.yixun.manager.EventManager;
import com.zenrira.yixun.manager.StatsManager;
import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.utils.DensityUtils;
import com.zenrira.yixun.utils.LogUtils;
import com.zenrira.yixun.utils.ObjectChecks;
import com.unity3d.scar.adapter.common.Utils;
import com.yxrj.dianshiying.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChangeFragment extends Fragment {
    /**
     * Replaced in onCreateView by the profile's user id, so the initial value holds only until the
     * view is first created.
     */
    private String userIdString = "10000";
    private WebView webView;
    /**
     * Lives as long as the fragment instance rather than its view, so a recreated view rebinds
     * these options without a new request.
     */
    private List<QuestionBrief> withdrawItems = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Captured when the fragment is constructed; refreshGoldNum replaces it with the current
     * profile.
     */
    public User userData = UserManager.getInstance().getProfile();
    public Record appSettings = StatsManager.getInstance().getStats();
    private View rootView;
    private TextView goldNumView;
    private BannerAdHelper adBanner;
    /**
     * Copied from the stats' getWidth value in onCreateView; only the value 1 shows the banner.
     */
    private int adMode;
    /**
     * Expects a reply of the form data.announcement holding an HTML string. The string is loaded
     * into the WebView on the UI thread, because the view may only be touched there.
     */
    public void loadAnnouncement(){
        ApiClient.get("/api/ad/announcement", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(body, JsonObject.class);
                JsonObject data = jsonObject.getAsJsonObject("data");
                final String announcement = data.get("announcement").getAsString();
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.setWebViewClient(new WebViewClient());
                        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        // With a null base URL the HTML is loaded as a standalone document; its
                        // charset is given as UTF-8.
                        webView.loadDataWithBaseURL(null, announcement, "text/html", "UTF-8", null);
                    }
                });

            }



            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Needs rootView from onCreateView, because the helper is built on the inflated layout; called
     * earlier, it only logs an error.
     */
    public void showAdBanner() {
        if (rootView != null) {
            adBanner = new BannerAdHelper(getActivity(),rootView);
            adBanner.loadBanner();
        } else {
            Log.e("TAG", "fragment_change is null");
        }
    }

    /**
     * Expects the six keys withdraw_money1 to withdraw_money6 under data. All six are parsed with
     * Float.parseFloat before anything is posted, so a value that is not a number throws inside
     * onSuccess and the grid is left as it was.
     */
    public void loadWithdrawOptions(){
        ApiClient.get("/api/ad/withdraw_money", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(body, JsonObject.class);
                JsonObject data = jsonObject.getAsJsonObject("data");
                String withdrawMoney1 = data.get("withdraw_money1").getAsString();
                String withdrawMoney2 = data.get("withdraw_money2").getAsString();
                String withdrawMoney3 = data.get("withdraw_money3").getAsString();
                String withdrawMoney4 = data.get("withdraw_money4").getAsString();
                String withdrawMoney5 = data.get("withdraw_money5").getAsString();
                String withdrawMoney6 = data.get("withdraw_money6").getAsString();
                float value1 = Float.parseFloat(withdrawMoney1);
                float value2 = Float.parseFloat(withdrawMoney2);
                float value3 = Float.parseFloat(withdrawMoney3);
                float value4 = Float.parseFloat(withdrawMoney4);
                float value5 = Float.parseFloat(withdrawMoney5);
                float value6 = Float.parseFloat(withdrawMoney6);
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The item keeps the float and shows the raw string plus 元, e.g. "0.3"
                        // becomes 0.3f labelled "0.3元". Filled here on the UI thread, which also
                        // binds it; a second reply replaces the six options instead of adding more.
                        withdrawItems.clear();
                        withdrawItems.add(new QuestionBrief(value1, withdrawMoney1 + "元"));
                        withdrawItems.add(new QuestionBrief(value2, withdrawMoney2 + "元"));
                        withdrawItems.add(new QuestionBrief(value3, withdrawMoney3 + "元"));
                        withdrawItems.add(new QuestionBrief(value4, withdrawMoney4 + "元"));
                        withdrawItems.add(new QuestionBrief(value5, withdrawMoney5 + "元"));
                        withdrawItems.add(new QuestionBrief(value6, withdrawMoney6 + "元"));
                        // Looked up again here because this runs after onCreateView has set
                        // rootView.
                        recyclerView = rootView.findViewById(R.id.change_recycler);
                        userData.getGold();
                        ChangeBtnAdapter changeBtnAdapter = new ChangeBtnAdapter(getActivity(), withdrawItems, new OnGoldChangedListener() {
                            @Override
                            public void onGoldChanged() {
                                refreshGoldNum();
                            }
                        });
                        // Three columns, so the six options form two rows.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                        // Only the last argument, the bottom margin, is set: 20 per item here.
                        MarginItemDecoration itemDecoration = new MarginItemDecoration(0, 0, 0, 20);
                        recyclerView.addItemDecoration(itemDecoration);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.setAdapter(changeBtnAdapter);
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }


    /**
     * May be called from any thread, for example by the adapter's listener, so the text is set
     * through the activity's runOnUiThread. It does nothing while the fragment has no activity. A
     * gold value of 1500 becomes the label "1500".
     */
    public void refreshGoldNum() {
        if (getActivity() != null) {
            userData = UserManager.getInstance().getProfile();
            String goldNum = UserManager.getInstance().getProfile().getGold() + "";
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goldNumView.setText(goldNum);
                }
            });
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up from rootView, which showAdBanner and the withdraw callback also use
        // later.
        rootView = inflater.inflate(R.layout.fragment_change, container, false);
        goldNumView = rootView.findViewById(R.id.gold_num);
        webView = rootView.findViewById(R.id.hint);
        // A fully transparent colour, so the layout background shows through the announcement.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Logs an event and then opens the gold log screen.
        TextView btn_t = rootView.findViewById(R.id.btn_t);
        btn_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventManager.getInstance().logEvent(6, "金币记录");
                CommonUtils.navigate(getActivity(), RankGoldLogActivity.class, Boolean.FALSE);
            }
        });
        LogUtils.log(withdrawItems.isEmpty());
        // Empty on the first creation, so the options are fetched. Once filled, a recreated view
        // binds them directly, with a bottom margin of 10 per item.
        if (withdrawItems.isEmpty()){
            loadWithdrawOptions();
        }else {
            recyclerView = rootView.findViewById(R.id.change_recycler);
            userData.getGold();
            ChangeBtnAdapter changeBtnAdapter = new ChangeBtnAdapter(getActivity(), withdrawItems, new OnGoldChangedListener() {
                @Override
                public void onGoldChanged() {
                    refreshGoldNum();
                }
            });
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            MarginItemDecoration itemDecoration = new MarginItemDecoration(0, 0, 0, 10);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(changeBtnAdapter);
        }

        // Fills the balance label as soon as the view exists.
        refreshGoldNum();
        adMode = StatsManager.getInstance().getStats().getWidth();
        if (adMode == 1) {
            showAdBanner();
        }
        // Converts the profile's numeric id, for example 10023, to "10023".
        userIdString = Integer.toString(UserManager.getInstance().getProfile().getUserId());
        loadAnnouncement();
        return rootView;
    }

    /**
     * Passes the root view to DensityUtils.detachView once the fragment's view is torn down, and
     * only if rootView was set.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (ObjectChecks.isNotNull(rootView)) {
            LogUtils.log("提现视图删除");
            DensityUtils.detachView(rootView);
        }
    }


    /**
     * Implemented here by calling refreshGoldNum, so the balance label follows any gold change the
     * adapter reports.
     */
    public interface OnGoldChangedListener {
        void onGoldChanged();
    }
}
