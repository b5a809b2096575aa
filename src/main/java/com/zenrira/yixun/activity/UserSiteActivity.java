/*
 * Menu screen whose three buttons open the shop order, pick-up order and pin-code pages. Each is
 * opened with navigate's flag set to false, and the back button is bound through CommonUtils.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.yxrj.dianshiying.R;
import com.zenrira.yixun.common.CommonUtils;

/**
 * 我的服务：进入商城订单、自提订单和核销页面。
 */
public class UserSiteActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_site);
        CommonUtils.bindBackButton(this);
        findViewById(R.id.shop_order_but).setOnClickListener(v -> CommonUtils.navigate(this, ShopOrderActivity.class, false));
        findViewById(R.id.goods_order_but).setOnClickListener(v -> CommonUtils.navigate(this, GoodsOrderNotActivity.class, false));
        findViewById(R.id.pin_code_but).setOnClickListener(v -> CommonUtils.navigate(this, GoodsPinCodeActivity.class, false));
    }
}
