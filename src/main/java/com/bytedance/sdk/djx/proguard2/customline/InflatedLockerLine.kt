/*
 * Shows the built-in locker layout as a reader line with zero reported height. getView inflates
 * the layout once, caches it and wires the unlock button on that first call. drawLocker attaches
 * the view inside a rect 400dp tall plus the draw helper's extraHeight, starting at the line's
 * top. It then tints the view's background for the reading theme.
 */
package com.bytedance.sdk.djx.proguard2.customline

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.RectF
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.bytedance.sdk.djx.proguard2.render.LineDrawArgs
import com.bytedance.sdk.djx.utils.HostContext
import com.bytedance.sdk.nov.core.reader.NovViewHelper
import com.bytedance.sdk.nov.core.reader.depend.NovPageDrawHelper
import com.bytedance.sdk.nov.novsdk_core.R
import com.dragon.reader.lib.util.DimenUtils

/**
 * 默认解锁布局，line
 */
class InflatedLockerLine(private val context: Context) : CustomLine() {
    private lateinit var lockerView: View

    override fun drawLocker(args: LineDrawArgs) {
        // getView() is called rather than reading lockerView, because it initialises lockerView,
        // which the tint below depends on.
        NovViewHelper.attachView(
            args.container,
            getView(),
            // 矩形区域
            buildLockerRect(args),
            isLocker = true,
            extraHeight = (args.readerClient.drawHelper as NovPageDrawHelper).extraHeight
        )

        lockerView.backgroundTintList = ColorStateList.valueOf(getLockerColor(args.readerClient.readerConfig.theme))
    }

    override fun getHeight(): Float {
        return 0F
    }

    override fun getView(): View {
        // Inflation happens only on the first call, so repeated draws reuse one view and keep a
        // single click listener.
        if (!::lockerView.isInitialized) {
            lockerView = View.inflate(context, R.layout.nov_default_locker, null)
            lockerView.findViewById<View>(R.id.nov_unlock_button).setOnClickListener { v ->

            }
        }
        return lockerView
    }

    /**
     * 按阅读主题返回背景色
     */
    @ColorInt
    fun getLockerColor(style: Int): Int {
        // Theme values 1 to 5 pick their own colour; anything else, for example 0, uses the
        // theme-1 colour.
        return when (style) {
            1 -> ContextCompat.getColor(HostContext.getContext(), R.color.nov_locker_bg_theme1)
            2 -> ContextCompat.getColor(HostContext.getContext(), R.color.nov_locker_bg_theme2)
            3 -> ContextCompat.getColor(HostContext.getContext(), R.color.nov_locker_bg_theme3)
            4 -> ContextCompat.getColor(HostContext.getContext(), R.color.nov_locker_bg_theme4)
            5 -> ContextCompat.getColor(HostContext.getContext(), R.color.nov_locker_bg_theme5)
            else -> ContextCompat.getColor(HostContext.getContext(), R.color.nov_locker_bg_theme1)
        }
    }

    private fun buildLockerRect(args: LineDrawArgs): RectF {
        val rect = RectF()
        rect.left = getRectF().left
        rect.right = getRectF().right
        rect.top = getRectF().top
        // Example: top 300px, 400dp at density 2 is 800px, and extraHeight is 40, so bottom is
        // 1140px.
        rect.bottom =
            getRectF().top + DimenUtils.dp2px(HostContext.getContext(), 400f) +
                    (args.readerClient.drawHelper as NovPageDrawHelper).extraHeight

        return rect
    }
}
