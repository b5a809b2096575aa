/*
 * Shows the user's gold balance, a grid of withdrawal amounts fetched from the server, an HTML
 * announcement and, depending on a stats setting, a banner ad. onCreate binds the views, starts
 * the withdrawal-amount request, shows the balance, and then sends the announcement request. Both
 * requests parse their reply on the callback thread and hand view work to the UI thread with
 * runOnUiThread. The grid's adapter reports gold changes back through refreshGoldNum, which
 * rereads the profile from UserManager and rewrites the balance text.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.Item.QuestionBrief;
import com.zenrira.yixun.ad.BannerAdHelper;
import com.zenrira.yixun.adapter.ChangeBtnAdapter;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.adapter.MarginItemDecoration;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.data.Record;
import com.zenrira.yixun.data.User;
import com.zenrira.yixun.fragment.ChangeFragment;
import com.zenrira.yixun.manager.EventManager;
import com.zenrira.yixun.manager.StatsManager;
import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.utils.LogUtils;
import com.zenrira.yixun.utils.ToastMaker;
import com.yxrj.dianshiying.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChangeActivity extends AppCompatActivity {
    private String userId = "10000";
    /**
     * Backing list for the withdrawal grid; the adapter is handed this same list, and
     * loadWithdrawItems appends to it without clearing, so each successful response adds six
     * entries.
     */
    private List<QuestionBrief> moneyItems = new ArrayList<>();
    /**
     * Profile taken when the activity is constructed; refreshGoldNum replaces it, but the balance
     * text comes from a fresh getProfile call rather than from this field.
     */
    public User userData = UserManager.getInstance().getProfile();
    public Record userSettings = StatsManager.getInstance().getStats();
    private RecyclerView recyclerView;
    private TextView goldNumView;
    private WebView webView;
    private BannerAdHelper bannerAd;
    /**
     * Copied in onCreate from the stats record's getWidth value; only 1 turns the banner on.
     */
    private int adMode;

    /**
     * Fetches data.announcement and renders it as HTML in the web view; parsing stays on the
     * callback thread and only the WebView calls move to the UI thread, where WebView methods must
     * run.
     */
    public void loadAnnouncement(){
        ApiClient.get("/api/ad/announcement", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseData) {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(responseData, JsonObject.class);
                // A reply without a data object or an announcement field makes these lookups throw
                // inside the callback, and the web view is never filled.
                JsonObject dataObject = jsonObject.getAsJsonObject("data");
                String announcement = dataObject.get("announcement").getAsString();
                ChangeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.setWebViewClient(new WebViewClient());
                        // Software rendering is used for this view, and the null base URL makes
                        // relative links in the HTML resolve against about:blank.
                        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        webView.loadDataWithBaseURL(null, announcement, "text/html", "UTF-8", null);
                    }
                });
            }

            // A failed request leaves the web view as it is and shows no message.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    public void initBannerAd(){
        View adContainer = findViewById(R.id.banner_ad_container);
        bannerAd = new BannerAdHelper(this, adContainer);
        bannerAd.loadBanner();
    }
    /**
     * Reads the six fixed keys withdraw_money1 to withdraw_money6 and turns each into a grid item
     * holding the parsed float and a label with 元 appended, so "10" becomes 10.0f labelled "10元".
     * All six are parsed before any is added, so one missing key or a value such as "ten" throws
     * and no item is added.
     */
    public void loadWithdrawItems(){
        ApiClient.get("/api/ad/withdraw_money", new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseData) {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(responseData, JsonObject.class);
                JsonObject dataObject = jsonObject.getAsJsonObject("data");
                String money1 = dataObject.get("withdraw_money1").getAsString();
                String money2 = dataObject.get("withdraw_money2").getAsString();
                String money3 = dataObject.get("withdraw_money3").getAsString();
                String money4 = dataObject.get("withdraw_money4").getAsString();
                String money5 = dataObject.get("withdraw_money5").getAsString();
                String money6 = dataObject.get("withdraw_money6").getAsString();
                float money1f = Float.parseFloat(money1);
                float money2f = Float.parseFloat(money2);
                float money3f = Float.parseFloat(money3);
                float money4f = Float.parseFloat(money4);
                float money5f = Float.parseFloat(money5);
                float money6f = Float.parseFloat(money6);

                QuestionBrief questionBrief1 = new QuestionBrief(money1f, money1+"元");
                QuestionBrief questionBrief2 = new QuestionBrief(money2f, money2+"元");
                QuestionBrief questionBrief3 = new QuestionBrief(money3f, money3+"元");
                QuestionBrief questionBrief4 = new QuestionBrief(money4f, money4+"元");
                QuestionBrief questionBrief5 = new QuestionBrief(money5f, money5+"元");
                QuestionBrief questionBrief6 = new QuestionBrief(money6f, money6+"元");
                // Added in key order, so the three-column grid shows amounts 1 to 3 on the first
                // row and 4 to 6 on the second.
                moneyItems.add(questionBrief1);
                moneyItems.add(questionBrief2);
                moneyItems.add(questionBrief3);
                moneyItems.add(questionBrief4);
                moneyItems.add(questionBrief5);
                moneyItems.add(questionBrief6);
                ChangeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The grid is built only once the items have arrived, inside the posted
                        // runnable.
                        recyclerView =  findViewById(R.id.change_recycler);
                        ChangeBtnAdapter adapter;
                         adapter = new ChangeBtnAdapter(ChangeActivity.this, moneyItems, new ChangeFragment.OnGoldChangedListener() {
                            @Override
                            public void onGoldChanged() {
                                // Called when the adapter reports a gold change, so the header
                                // balance follows it.
                                refreshGoldNum();
                            }
                        });
                        // 创建 GridLayoutManager，列数为 3表示每行显示三个元素
                        GridLayoutManager layoutManager = new GridLayoutManager(ChangeActivity.this, 3);
                        //设置间距
                        MarginItemDecoration itemDecoration = new MarginItemDecoration(0, 0, 0, 20);
                        recyclerView.addItemDecoration(itemDecoration);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // The toast is the only feedback; the grid stays empty.
                ToastMaker.create(ChangeActivity.this, "网络请求失败").show();
            }
        });
    }

    /**
     * Can be called from any thread: the balance is read at once and turned into text by
     * concatenation, so 1250 becomes "1250", and only setText is posted to the UI thread.
     */
    public void refreshGoldNum(){
        userData =  UserManager.getInstance().getProfile();
        String goldNum = UserManager.getInstance().getProfile().getGold() +"";
        ChangeActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goldNumView.setText(goldNum);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change);

        CommonUtils.bindBackButton(this);
        // goldNumView and webView must be found here, before the requests below start, because
        // refreshGoldNum and the announcement callback write to them.
        goldNumView =  findViewById(R.id.gold_num);
        webView = findViewById(R.id.hint);
        // Color 0 is fully transparent, so the layout behind shows through the announcement.
        webView.setBackgroundColor(0);

        TextView goldLogButton = findViewById(R.id.btn_t);

        goldLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventManager.getInstance().recordEvent(6,"金币记录");
                CommonUtils.navigate(ChangeActivity.this, RankGoldLogActivity.class, false);
            }
        });

        LogUtils.log(moneyItems.isEmpty());
        /*
        请求信息*/
        if(moneyItems.isEmpty()) {
            // An empty list means the amounts must be fetched; the grid is then built in the
            // response callback.
            loadWithdrawItems();
        }else{
            // With items already held, the grid is built at once, with a bottom margin of 10
            // instead of the 20 used after a fetch.
            recyclerView =  findViewById(R.id.change_recycler);
            ChangeBtnAdapter adapter;
            adapter = new ChangeBtnAdapter(ChangeActivity.this, moneyItems, new ChangeFragment.OnGoldChangedListener() {
                @Override
                public void onGoldChanged() {
                    refreshGoldNum();
                }
            });
            // 创建 GridLayoutManager，列数为 3表示每行显示三个元素
            GridLayoutManager layoutManager = new GridLayoutManager(ChangeActivity.this, 3);
            //设置间距
            MarginItemDecoration itemDecoration = new MarginItemDecoration(0, 0, 0, 10);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }

        // Shows the current balance right away, without waiting for either request.
        refreshGoldNum();
        //广告逻辑相关：
        adMode = StatsManager.getInstance().getStats().getWidth();
        // A banner is loaded only in ad mode 1; for any other value the ad container is left
        // untouched.
        if(adMode == 1){
            initBannerAd();
        }

        userId = Integer.toString(UserManager.getInstance().getProfile().getUserId()) ;
        // Sent last; its reply may land before or after the withdrawal amounts, since the two
        // requests are independent.
        loadAnnouncement();
    }
}
