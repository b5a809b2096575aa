// Stand-in for WindMill's com.windmill.sdk.WindMillUserAgeStatus.
package com.windmill.sdk;

public enum WindMillUserAgeStatus {
    WindAgeRestrictedStatusNO
}
