// Stand-in for the novel reader's com.bytedance.sdk.djx.proguard2.client.ReaderClient: page rect, draw helper,
// theme, and the reader that owns them.
package com.bytedance.sdk.djx.proguard2.client;

import android.graphics.Rect;

import com.bytedance.sdk.nov.core.reader.NovStoryFragment;
import com.bytedance.sdk.nov.core.reader.depend.NovPageDrawHelper;

public class ReaderClient {
    private final NovStoryFragment reader;
    private final RectProvider rectProvider = new RectProvider();
    private final NovPageDrawHelper drawHelper = new NovPageDrawHelper();
    private final ReaderConfig readerConfig = new ReaderConfig();

    public ReaderClient(NovStoryFragment reader) {
        this.reader = reader;
    }

    public NovStoryFragment getReader() {
        return reader;
    }

    public RectProvider getRectProvider() {
        return rectProvider;
    }

    public NovPageDrawHelper getDrawHelper() {
        return drawHelper;
    }

    public ReaderConfig getReaderConfig() {
        return readerConfig;
    }

    public static class RectProvider {
        private final Rect rect = new Rect();

        public Rect getRect() {
            return rect;
        }
    }

    public static class ReaderConfig {
        public int getTheme() {
            return 1;
        }
    }
}
