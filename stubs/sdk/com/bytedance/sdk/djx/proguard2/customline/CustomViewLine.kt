// Stand-in for the novel reader's com.bytedance.sdk.djx.proguard2.customline.CustomViewLine: a line drawn as a developer view.
package com.bytedance.sdk.djx.proguard2.customline

import android.view.View
import com.bytedance.sdk.djx.proguard2.page.ReaderLine
import com.bytedance.sdk.djx.proguard2.render.LineDrawArgs

abstract class CustomViewLine : ReaderLine() {
    abstract val view: View

    abstract fun drawCustomView(args: LineDrawArgs)

    open fun onVisible() {}

    open fun onInvisible() {}
}
