// Stand-in for the mini-video SDK's com.bytedance.sdk.dp.IDPWidget: the video feed shown as a fragment.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    void destroy();
}
