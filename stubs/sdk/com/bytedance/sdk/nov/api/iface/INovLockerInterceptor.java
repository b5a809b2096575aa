// Stand-in for the novel SDK's com.bytedance.sdk.nov.api.iface.INovLockerInterceptor: says whether a page gets a locker.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.model.NovPage;

public interface INovLockerInterceptor {
    boolean onInterceptPage(NovPage page);
}
