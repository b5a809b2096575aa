/*
 * Shows a developer-supplied locker view as a reader line. drawLocker attaches the view inside a
 * rect that starts at the line's top and extends down by realHeight, converted from dp to px, plus
 * the draw helper's extraHeight. It then recolours the view for the current reading theme through
 * getLockerColor.
 */
package com.bytedance.sdk.djx.proguard2.customline

import android.graphics.RectF
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.bytedance.sdk.djx.proguard2.render.LineDrawArgs
import com.bytedance.sdk.djx.utils.HostContext
import com.bytedance.sdk.djx.utils.LG
import com.bytedance.sdk.nov.api.widget.AbsNovLockerView
import com.bytedance.sdk.nov.core.reader.NovViewHelper
import com.bytedance.sdk.nov.core.reader.depend.NovPageDrawHelper
import com.bytedance.sdk.nov.novsdk_core.R
import com.dragon.reader.lib.util.DimenUtils

/**
 * 解锁布局，line
 */
class CustomLockerLine(private val lockerView: AbsNovLockerView, private val realHeight: Float) : CustomLine() {
    /**
     * Both this call and buildLockerRect cast drawHelper to NovPageDrawHelper to read extraHeight,
     * so any other helper type makes the cast throw.
     */
    override fun drawLocker(args: LineDrawArgs) {
        NovViewHelper.attachView(
            args.container, lockerView,
            // 矩形区域
            buildLockerRect(args),
            isLocker = true,
            extraHeight = (args.readerClient.drawHelper as NovPageDrawHelper).extraHeight
        )

        // 更新主题背景颜色
        lockerView.updateByTheme(getLockerColor(args.readerClient.readerConfig.theme))
    }

    /**
     * Reports zero height; the drawn size of the locker comes from buildLockerRect, not from this
     * value.
     */
    override fun getHeight(): Float {
        return 0F
    }

    override fun getView(): View {
        // 解锁按钮点击事件
        lockerView.unlockButton?.setOnClickListener { v ->

        } ?: LG.w(TAG, "lockerView.unlockButton is null")
        return lockerView
    }

    /**
     * 按阅读主题返回背景色
     */
    @ColorInt
    fun getLockerColor(style: Int): Int {
        // Themes 1 to 5 each map to their own colour; any other value, such as 0 or 7, falls back
        // to the theme-1 colour.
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
        // Example: top 100px, realHeight 200 at density 3 gives about 600px, and extraHeight is
        // 50, so bottom is about 750px.
        rect.bottom =
            getRectF().top + DimenUtils.dp2px(HostContext.getContext(), realHeight) +
                    (args.readerClient.drawHelper as NovPageDrawHelper).extraHeight

        return rect
    }

    companion object {
        private const val TAG = "CustomLockerLine"
    }
}
