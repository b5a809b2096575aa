// Stand-in for the short-drama SDK's com.bytedance.sdk.djx.model.DJXError (the stand-ins never fail).
package com.bytedance.sdk.djx.model;

public class DJXError {
}
