// Stand-in for the novel SDK entry com.bytedance.sdk.nov.api.NovSdk: start succeeds (posted to the main looper);
// the story home is a plain reader fragment.
package com.bytedance.sdk.nov.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.utils.HostContext;
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams;
import com.bytedance.sdk.nov.core.reader.NovStoryFragment;

public class NovSdk {
    public interface StartListener {
        void onStartComplete(boolean isSuccess, String msg, DJXError error);
    }

    /**
     * The settings file and config are ignored, and start always reports success.
     */
    public static void init(Context context, String settingsFile, NovSdkConfig config) {
        HostContext.setContext(context);
    }

    public static void start(StartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onStartComplete(true, "", null));
    }

    public static Factory factory() {
        return new Factory();
    }

    public static class Factory {
        public IDJXWidget createStoryHome(NovWidgetHomeParams params) {
            return NovStoryFragment.create(params.getReaderConfig());
        }
    }
}
