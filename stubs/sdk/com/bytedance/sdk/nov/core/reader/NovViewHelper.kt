// Stand-in for the novel reader's com.bytedance.sdk.nov.core.reader.NovViewHelper: places a view on the page container.
package com.bytedance.sdk.nov.core.reader

import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

object NovViewHelper {
    // rect already includes extraHeight; a page view fills the container.
    fun attachView(container: ViewGroup, view: View, rect: RectF, isPage: Boolean = false, isLocker: Boolean = false, extraHeight: Int = 0) {
        (view.parent as? ViewGroup)?.removeView(view)
        val params = if (isPage) {
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        } else {
            FrameLayout.LayoutParams(rect.width().toInt(), rect.height().toInt()).apply {
                leftMargin = rect.left.toInt()
                topMargin = rect.top.toInt()
            }
        }
        container.addView(view, params)
    }

    fun measureView(view: View) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    }
}
