// Stand-in for WindMill's com.windmill.sdk.WindMillError (the stand-in ads never fail, so it is never made).
package com.windmill.sdk;

public class WindMillError {
}
