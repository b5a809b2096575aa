// Stand-in for the short-drama SDK's com.bytedance.sdk.djx.model.DJXOthers (extra list info; always null here).
package com.bytedance.sdk.djx.model;

public class DJXOthers {
}
