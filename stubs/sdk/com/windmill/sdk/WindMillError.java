// Stand-in for WindMill's com.windmill.sdk.WindMillError (made only when a test sets a load to fail).
package com.windmill.sdk;

public class WindMillError {
}
