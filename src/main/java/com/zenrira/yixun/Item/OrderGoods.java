/*
 * One line item within an order: title, price, image, attribute data and quantity. Only nums is an
 * int, so Gson must find a whole number under that key, while every other value is taken as a
 * string.
 */
package com.zenrira.yixun.Item;

import com.google.gson.annotations.SerializedName;

public class OrderGoods {

    public String getAttrData() {
        return attrData;
    }

    public String getImage() {
        return image;
    }

    public int getNums() {
        return nums;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    @SerializedName("title")
    String title;

    @SerializedName("nums")
    int nums;

    @SerializedName("price")
    String price;

    @SerializedName("image")
    String image;

    @SerializedName("attrdata")
    String attrData;
}
