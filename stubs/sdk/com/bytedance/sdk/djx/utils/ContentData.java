// Stand-in data for the content SDKs: reads stubs/sdk/com/bytedance/sdk/djx/content.json (dramas, categories, novels).
package com.bytedance.sdk.djx.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class ContentData {
    private static JsonObject data;

    public static synchronized JsonObject get() {
        if (data == null) {
            data = new Gson().fromJson(new InputStreamReader(
                    ContentData.class.getResourceAsStream("/com/bytedance/sdk/djx/content.json"), StandardCharsets.UTF_8),
                    JsonObject.class);
        }
        return data;
    }
}
