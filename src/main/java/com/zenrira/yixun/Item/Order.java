/*
 * One order from the server: id, amount, order number, status text and shipping fee as strings,
 * plus its line items as a nested OrderGoods list that Gson builds from the order_goods array.
 */
package com.zenrira.yixun.Item;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Order {
    @SerializedName("id")
    String id;

    @SerializedName("amount")
    String amount;

    @SerializedName("order_sn")
    String orderSn;

    @SerializedName("status_text")
    String statusText;

    @SerializedName("shippingfee")
    String shippingFee;

    /**
     * Gson fills this from the order_goods JSON array and leaves it null when the key is absent;
     * getOrderGoods returns this same list object.
     */
    @SerializedName("order_goods")
    List<OrderGoods> orderGoods;


    public String getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public List<OrderGoods> getOrderGoods() {
        return orderGoods;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getShippingFee() {
        return shippingFee;
    }

    public String getStatusText() {
        return statusText;
    }



}
