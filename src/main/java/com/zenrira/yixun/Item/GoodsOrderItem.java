/*
 * Gson data holder for one order row. Each field is filled from its snake_case JSON key through
 * @SerializedName and exposed read-only through a getter. All eight fields are kept as strings,
 * including the amount and the status.
 */
package com.zenrira.yixun.Item;

import com.google.gson.annotations.SerializedName;

/**
 * One pick-up order (/api/goods/no_user_goods_order rows). status "0" unused, "1" used.
 */
public class GoodsOrderItem {
    @SerializedName("goods_name")
    private String goodsName;
    @SerializedName("time")
    private String time;
    @SerializedName("pin_code")
    private String pinCode;
    @SerializedName("paid_amount")
    private String paidAmount;
    @SerializedName("order_number")
    private String orderNumber;
    /**
     * Compare this as a string. Gson also reads a JSON number into this String field.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("verifier_uid")
    private String verifierUid;
    @SerializedName("image")
    private String image;

    public String getGoodsName() { return goodsName; }
    public String getTime() { return time; }
    public String getPinCode() { return pinCode; }
    public String getPaidAmount() { return paidAmount; }
    public String getOrderNumber() { return orderNumber; }
    public String getStatus() { return status; }
    public String getVerifierUid() { return verifierUid; }
    public String getImage() { return image; }
}
