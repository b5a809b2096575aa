/*
 * A Gson TypeToken subclass carrying List<ExamRecord>, so fromJson builds a typed list from a
 * page's JSON array.
 */
package com.zenrira.yixun.fragment;

import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.ExamRecord;

import java.util.List;

class GoodsListTypeToken extends TypeToken<List<ExamRecord>> {
    final GoodsListCallback callback;

    GoodsListTypeToken(GoodsListCallback callback) {
        this.callback = callback;
    }
}
