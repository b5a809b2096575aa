/*
 * Fills the detail view from the intent extras and, when the buy button is tapped, posts the
 * stored goods_id to /api/goods/buy. The server's message is shown in a toast. goodsId is read in
 * onCreate before the button is wired, so buyGoods has it whenever it is tapped.
 */
package com.zenrira.yixun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.unity3d.scar.adapter.common.Utils;
import com.yxrj.dianshiying.R;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.ApiClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;

/**
 * 商品详情：显示 GoodsAdapter 传来的商品信息，兑换时 POST /api/goods/buy 生成自提订单。
 */
public class ProductDetailsActivity extends AppCompatActivity {
    /**
     * Holds the goods_id extra. buyGoods posts it as the form field of the same name.
     */
    private String goodsId;

    private void buyGoods() {
        FormBody body = new FormBody.Builder().add("goods_id", goodsId).build();
        ApiClient.postWithBody("/api/goods/buy", body, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                JsonObject json = new Gson().fromJson(responseBody, JsonObject.class);
                int code = json.get("code").getAsInt();
                // 成功时附上核销码
                String msg = code == 1
                        ? json.get("msg").getAsString() + "，核销码：" + json.getAsJsonObject("data").get("pin_code").getAsString()
                        : json.get("msg").getAsString();
                Utils.runOnUiThread(() -> CommonUtils.showCustomToast(ProductDetailsActivity.this, msg));
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        CommonUtils.bindBackButton(this);
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goods_id");
        ((TextView) findViewById(R.id.goods_title)).setText(intent.getStringExtra("goods_title"));
        ((TextView) findViewById(R.id.goods_price)).setText("积分：" + intent.getStringExtra("goods_price"));
        ((TextView) findViewById(R.id.goods_sold)).setText("已售：" + intent.getIntExtra("goods_sold", 0) + "+");
        ((TextView) findViewById(R.id.stores_address)).setText("自提地址：" + intent.getStringExtra("stores_address"));
        ((TextView) findViewById(R.id.goods_context)).setText(Html.fromHtml(intent.getStringExtra("goods_context"), 0));
        RequestOptions options = new RequestOptions().placeholder(R.drawable.load).error(R.drawable.noimage);
        // Image extras are relative paths, so the API base URL is prefixed. The same options
        // supply the loading placeholder and the noimage fallback.
        Glide.with(this).load(ApiClient.getBaseUrl() + intent.getStringExtra("goods_image")).apply(options)
                .into((ImageView) findViewById(R.id.goods_image));
        // 附加图片：逗号分隔的相对路径
        LinearLayout imagesLayout = findViewById(R.id.goods_images);
        // Example: "a.jpg,,b.jpg" splits into "a.jpg", "" and "b.jpg". The empty entry is skipped,
        // giving two extra images.
        for (String path : intent.getStringExtra("goods_images").split(",")) {
            if (path.isEmpty()) continue;
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            imagesLayout.addView(imageView);
            Glide.with(this).load(ApiClient.getBaseUrl() + path).apply(options).into(imageView);
        }
        findViewById(R.id.buy_button).setOnClickListener(v -> buyGoods());
    }
}
