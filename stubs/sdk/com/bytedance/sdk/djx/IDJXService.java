// Stand-in for the short-drama SDK's com.bytedance.sdk.djx.IDJXService: drama lists, search and watch history.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

import java.util.List;

public interface IDJXService {
    void requestAllDramaByRecommend(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback);

    void requestDramaCategoryList(IDJXCallback<List<String>> callback);

    // Dramas whose title holds query (the app's search screen).
    void searchDrama(String query, int page, int count, IDJXCallback<List<? extends DJXDrama>> callback);

    // Dramas opened in the player, newest first (the app's history screen).
    void getDramaHistory(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback);

    interface IDJXCallback<T> {
        void onSuccess(T data, DJXOthers others);

        void onError(DJXError error);
    }
}
