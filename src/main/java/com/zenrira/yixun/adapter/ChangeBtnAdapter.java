/*
 * Shows one button per QuestionBrief for exchanging gold. A tap checks the user's gold against the
 * button's amount, then asks for confirmation in a dialog, and on confirm posts the amount to
 * /api/ad/withdraw. When the server replies, its message is shown, /api/user/userinfo is fetched
 * and handed to CommonUtils.handleLoginResponse, and the fragment's OnGoldChangedListener is
 * called so the screen can refresh. When the stats value withdrawAdFlag is 1, opening the dialog
 * also loads a WindMill interstitial, which shows itself as soon as it has loaded. Button amounts
 * are counted in units of exchangeRate gold.
 */
package com.zenrira.yixun.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.Item.QuestionBrief;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.config.AppIds;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.fragment.ChangeFragment;
import com.zenrira.yixun.manager.AdConfig;
import com.zenrira.yixun.manager.StatsManager;
import com.zenrira.yixun.manager.UserManager;
import com.unity3d.scar.adapter.common.Utils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.yxrj.dianshiying.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

public class ChangeBtnAdapter extends RecyclerView.Adapter<ChangeBtnAdapter.ViewHolder> {
    /**
     * Dismissed in the withdraw failure path, so it has to be assigned by the owner before a
     * request can fail.
     */
    public LoadingDialog loadingDialog;
    private Context context;
    private List<QuestionBrief> items;//用于存放按钮上面的文字和数据
    /**
     * Gold per exchange unit: a button amount num stands for exchangeRate * num gold, e.g. num 0.5
     * means 5000 gold.
     */
    public int exchangeRate = 10000;
    /**
     * User gold divided by exchangeRate; the click handler recomputes it before each check.
     */
    private float balance; // 用于存放账户余额
    private ChangeFragment.OnGoldChangedListener callback;
    private WMInterstitialAd interstitialAd;
    private String userId ="10000";
    private String interstitialPlacementId = "0";

    private AppIds exchangeConfig;
    private int withdrawFlag; // 用于控制兑换界面广告，默认是没开


    public ChangeBtnAdapter(Context context,List<QuestionBrief> items,ChangeFragment.OnGoldChangedListener callback) {
        this.context = context;
        this.items = items;
        // Initial value only; it is not used until a click recomputes it.
        this.balance = UserManager.getInstance().getUserInfo().getGold() / exchangeRate;
        this.callback = callback;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        Button button;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setBackgroundColor(Color.TRANSPARENT);
            this.button = itemView.findViewById(R.id.change_click);
        }
    }

    /**
     * num is the button's amount in exchange units, already checked against the balance by the
     * caller.
     */
    private void showExchangeDialog(float num) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        // The cast truncates the product, e.g. num 0.25 gives 2500 gold in the message.
        String message ="您确定要兑换" + (int) (exchangeRate * num) + "金币吗？";
        withdrawFlag= StatsManager.getInstance().getStats().getWithdrawAdFlag();
        Log.i("Rell_","提现返回sigmobanner: "+withdrawFlag);
        // The ad request starts while the dialog is being built, before the user answers, so it
        // runs whether the exchange is confirmed or cancelled.
        if(withdrawFlag==1){
            showInterstitialAd();
        }
        builder.setMessage(message);

        // Built once per dialog and sent unchanged on confirm; num goes as Float.toString, e.g.
        // 0.5f is sent as "0.5".
        FormBody form = new FormBody.Builder()
                .add("num", Float.toString(num))
                .build();

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ApiClient.postWithBody("/api/ad/withdraw", form, new ApiClient.ResponseCallback() {

                    @Override
                    public void onSuccess(String responseBody) {

                        Log.i("TAG", "提现返回: " + responseBody);
                        Gson gson = new Gson();
                        JsonObject responseObj = gson.fromJson(responseBody, JsonObject.class);
                        // Expects a JSON object with code and msg fields; a missing field makes
                        // get return null and this line throws. The user info is refetched
                        // whatever code is, so the new gold figure always comes from the server.
                        int code = responseObj.get("code").getAsInt();
                        final String msg = responseObj.get("msg").getAsString();
                        // The toast is posted to the UI thread because this callback is not
                        // assumed to run on it.
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showCustomToast((Activity)context,msg);
                            }
                        });

                        ApiClient.get("/api/user/userinfo", new ApiClient.ResponseCallback() {

                            @Override
                            public void onSuccess(String response) {
                                CommonUtils.handleLoginResponse(response,null);
                                // Called only after the refreshed user info has been handled, and
                                // on the request callback's thread, not posted to the UI thread.
                                callback.onGoldChanged();

                            }

                            @Override
                            public void onFailure(Call call, IOException e) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        loadingDialog.dismiss();
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showCustomToast((Activity)context,"网络请求失败");

                            }
                        });


                        // dialog is the confirm dialog captured from the positive-button click.
                        dialog.dismiss();
                    }
                });

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * Builds a fresh interstitial on every call, using the configured placement and the current
     * user ID, which is also put into options under user_id.
     */
    public void  showInterstitialAd(){
        this.interstitialPlacementId=String.valueOf(AdConfig.getInstance().getInterstitialPlacementId());
        Log.d("Rell_", "----成功请求------sigmob_interstitial_id："+ this.interstitialPlacementId);
        exchangeConfig = new AppIds();
        this.userId = Integer.toString(UserManager.getInstance().getUserInfo().getUserId());
        Map<String, Object> options = new HashMap<>();
        options.put("user_id",this.userId);

        // context is cast to Activity here as well, so an Activity context is required.
        interstitialAd = new WMInterstitialAd((Activity) context, new WMInterstitialAdRequest(interstitialPlacementId, userId, options));
        Log.d("Rell_", "----成功请求------interstitialAd："+ interstitialAd);
        if (interstitialAd != null) {
            Log.d("Rell_", "----成功请求------进入："+ interstitialAd);
            interstitialAd.loadAd();
        }

        // The listener is attached after loadAd has been called, in the same call on the same
        // thread.
        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            // 点击广告的回调
            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                Log.d("Rell_", "------点击------adInfo：");
            }

            // 关闭广告的回调
            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                Log.d("Rell_", "------关闭------adInfo：");
            }

            // 加载广告错误的回调
            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
                Log.d("Rell_", "------加载广告错误回调------adInfo："+windMillError);
            }

            // 加载广告成功的回调
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                Log.d("Rell_", "----成功请求------拉起："+interstitialAd);
                // The ad shows itself on load, but only if the SDK reports it ready; scene_id and
                // scene_desc go with it as scene extension fields.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    HashMap<String, String> options = new HashMap<>();
                    // 设置场景扩展字段
                    options.put("scene_id", "567");
                    options.put("scene_desc", "转盘抽奖");
                    interstitialAd.show((Activity) context, options);
                }
            }

            // 视频广告播放结束的回调
            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                Log.d("Rell_", "------结果-----adInfo" );
            }

            // 视频广告播放错误回调
            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
                Log.d("Rell_", "------播放错误回调------error："+windMillError);
            }

            // 开始播放广告的回调
            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                Log.d("Rell_", "------播放------adInfo" );
            }
        });
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ChangeBtnAdapter.ViewHolder holder, int i) {
        QuestionBrief question = items.get(i);
        holder.button.setText(question.getText());
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recomputed from current gold at click time. E.g. with exchangeRate 10000, gold
                // 25000 against num 3 gives a balance below 3, so a not-enough-gold toast is shown
                // and no dialog opens.
                balance = UserManager.getInstance().getUserInfo().getGold() / exchangeRate;
                if (balance < question.getNum()) {
                    CommonUtils.showCustomToast((Activity)context,"金币不足");
                    return;
                }
                showExchangeDialog(question.getNum());
            }
        });
    }

    @NonNull
    @Override
    public ChangeBtnAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches each row itself.
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.change_btn, parent, false);
        return new ViewHolder(viewItem);
    }
}
