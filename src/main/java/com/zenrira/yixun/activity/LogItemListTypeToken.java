/*
 * Subclasses Gson's TypeToken so List<GoldLog> keeps its element type at runtime for parsing
 * detail pages.
 */
package com.zenrira.yixun.activity;

import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.GoldLog;

import java.util.List;

class LogItemListTypeToken extends TypeToken<List<GoldLog>> {
    final DetailsParseTask parseTask;

    LogItemListTypeToken(DetailsParseTask parseTask) {
        this.parseTask = parseTask;
    }
}
