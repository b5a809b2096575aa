/*
 * TypeToken subclass whose getType() gives List<GoldTransfer> for parsing a page; it also holds
 * the callback that created it.
 */
package com.zenrira.yixun.activity;

import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.GoldTransfer;

import java.util.List;

class TransferDetailsListTypeToken extends TypeToken<List<GoldTransfer>> {

        final TransferDetailsLogCallback callback;

        TransferDetailsListTypeToken(TransferDetailsLogCallback callback) {
            this.callback = callback;
        }
}
