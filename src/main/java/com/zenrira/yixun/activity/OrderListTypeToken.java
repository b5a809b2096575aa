/*
 * Subclass of Gson's TypeToken that fixes List<GoodsOrderItem> as the type Gson builds from the
 * order rows; owner only holds the callback.
 */
package com.zenrira.yixun.activity;

import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.GoodsOrderItem;

import java.util.List;

class OrderListTypeToken extends TypeToken<List<GoodsOrderItem>> {
    final  OrderListCallback owner;

    OrderListTypeToken(OrderListCallback callback) {
        this.owner = callback;
    }
}
