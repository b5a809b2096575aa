// Stand-in for the short-drama SDK's com.bytedance.sdk.djx.IDJXWidget: a player or reader shown as a fragment.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {
    Fragment getFragment();

    void setCurrentDramaIndex(int index);

    void destroy();
}
