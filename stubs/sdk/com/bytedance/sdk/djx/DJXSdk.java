// Stand-in for the short-drama SDK entry com.bytedance.sdk.djx.DJXSdk: start succeeds (posted to the main looper),
// lists come from content.json, createDramaWidget gives a plain episode player.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.utils.ContentData;
import com.bytedance.sdk.djx.utils.HostContext;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class DJXSdk {
    private static boolean started;
    // Dramas opened in a player, latest first.
    private static final List<DJXDrama> HISTORY = new ArrayList<>();
    /** The pages requestAllDramaByRecommend was asked for, in order, for tests. */
    public static final List<Integer> RECOMMEND_PAGES = new ArrayList<>();

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String msg, DJXError error);
    }

    public static void init(Context context, String settingsFile, DJXSdkConfig config) {
        HostContext.setContext(context);
    }

    public static void start(StartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            started = true;
            listener.onStartComplete(true, "", null);
        });
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDJXService service() {
        return SERVICE;
    }

    // For the app's drama player: episodes after freeCount stay locked until the listener's callback unlocks them.
    public static IDJXWidget createDramaWidget(DJXDrama drama, int freeCount, IDJXDramaUnlockListener listener) {
        HISTORY.removeIf(d -> d.id == drama.id);
        HISTORY.add(0, drama);
        return DJXDramaFragment.create(drama, freeCount, listener);
    }

    private static List<DJXDrama> allDramas() {
        List<DJXDrama> list = new ArrayList<>();
        for (JsonElement drama : ContentData.get().getAsJsonArray("dramas")) {
            list.add(new Gson().fromJson(drama, DJXDrama.class));
        }
        return list;
    }

    // Page 1 is the first `count` items; answered on the main looper.
    private static void answer(List<DJXDrama> all, int page, int count, IDJXService.IDJXCallback<List<? extends DJXDrama>> callback) {
        List<DJXDrama> list = new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * count), Math.min(all.size(), page * count)));
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(list, null));
    }

    private static final IDJXService SERVICE = new IDJXService() {
        @Override
        public void requestAllDramaByRecommend(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
            RECOMMEND_PAGES.add(page);
            answer(allDramas(), page, count, callback);
        }

        @Override
        public void requestDramaCategoryList(IDJXCallback<List<String>> callback) {
            List<String> list = new ArrayList<>();
            for (DJXDrama drama : allDramas()) {
                if (!list.contains(drama.type)) list.add(drama.type);
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(list, null));
        }

        @Override
        public void searchDrama(String keyword, int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
            List<DJXDrama> found = new ArrayList<>();
            for (DJXDrama drama : allDramas()) {
                if (drama.title.contains(keyword)) found.add(drama);
            }
            answer(found, page, count, callback);
        }

        @Override
        public void getDramaHistory(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
            answer(new ArrayList<>(HISTORY), page, count, callback);
        }
    };
}
