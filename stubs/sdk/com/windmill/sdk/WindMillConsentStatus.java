// Stand-in for WindMill's com.windmill.sdk.WindMillConsentStatus.
package com.windmill.sdk;

public enum WindMillConsentStatus {
    ACCEPT
}
