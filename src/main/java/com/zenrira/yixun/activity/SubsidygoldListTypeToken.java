/*
 * TypeToken subclass whose getType() gives List<GoldSummary> for parsing a page; it also holds the
 * callback that made it.
 */
package com.zenrira.yixun.activity;

import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.GoldSummary;

import java.util.List;

class SubsidygoldListTypeToken extends TypeToken<List<GoldSummary>> {

    final SubsidygoldLogCallback callback;

    SubsidygoldListTypeToken(SubsidygoldLogCallback callback) {
        this.callback = callback;
    }
}
