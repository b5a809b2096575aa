/*
 * Wraps a developer's custom view as a reader line. Its height comes from the view's reported
 * height, or from a fresh measure when none is known, and visibility changes are logged. Drawing
 * attaches the view at the line's rect, flagged as a standalone page when the view is an
 * AbsNovPageView.
 */
package com.bytedance.sdk.djx.proguard2.customline

import android.view.View
import com.bytedance.sdk.djx.proguard2.render.LineDrawArgs
import com.bytedance.sdk.djx.utils.LG
import com.bytedance.sdk.nov.api.widget.AbsNovBaseView
import com.bytedance.sdk.nov.api.widget.AbsNovPageView
import com.bytedance.sdk.nov.core.reader.NovViewHelper

/**
 * 开发者自定义 page/line View
 */
class DeveloperViewLine(val customView: AbsNovBaseView) : CustomViewLine() {

    override fun getHeight(): Float {
        val realHeight = customView.getRealMeasureHeight()

        // A negative reported height means no height is known yet, so the view is measured and its
        // measuredHeight is used; zero or more is taken as it stands.
        val measured = if (realHeight < 0) {
            NovViewHelper.measureView(customView)
            customView.measuredHeight
        } else {
            customView.getRealMeasureHeight()
        }

        return measured.toFloat()
    }

    override val view: View
        get() = customView

    override fun onVisible() {
        super.onVisible()
        LG.i(TAG, "开发者自定义 page/line View 当前可见")
    }

    override fun onInvisible() {
        super.onInvisible()
        LG.i(TAG, "开发者自定义 page/line View 当前不可见")
    }

    override fun drawCustomView(args: LineDrawArgs) {
        NovViewHelper.attachView(
            args.container, customView,
            // 矩形区域
            getRectF(),
            // 是否是单独页面
            customView is AbsNovPageView
        )
    }

    companion object {
        private const val TAG = "CustomAdPageLine"
    }
}
