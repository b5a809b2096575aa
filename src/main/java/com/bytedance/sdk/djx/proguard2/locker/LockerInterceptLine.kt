/*
 * Decides for each page whether to lock it and, if so, appends a locker line to that page's line
 * list. interceptPage asks the optional interceptor about the page data at index 1 of the array,
 * unless PageDataHelper says to skip that page. A true answer leads to drawLockerOnPage and then
 * to ReaderLockHelper.onPageLocked with the from value. The line is the developer's view when that
 * view reports a positive height, otherwise the inflated default. It is laid out at y = page
 * bottom minus locker height minus extraHeight.
 */
package com.bytedance.sdk.djx.proguard2.locker

import com.bytedance.sdk.djx.proguard2.intercept.PageProcessor
import com.bytedance.sdk.djx.proguard2.customline.CustomLockerLine
import com.bytedance.sdk.djx.proguard2.customline.InflatedLockerLine
import com.bytedance.sdk.djx.proguard2.client.ReaderClient
import com.bytedance.sdk.djx.proguard2.page.PageArgs
import com.bytedance.sdk.djx.proguard2.page.PageData
import com.bytedance.sdk.djx.proguard2.page.ReaderLine
import com.bytedance.sdk.djx.utils.HostContext
import com.bytedance.sdk.nov.api.iface.INovLockerInterceptor
import com.bytedance.sdk.nov.api.widget.AbsNovLockerView
import com.bytedance.sdk.nov.core.reader.PageDataHelper
import com.bytedance.sdk.nov.core.reader.ReaderLockHelper
import com.bytedance.sdk.nov.core.reader.depend.NovPageDrawHelper
import com.dragon.reader.lib.util.DimenUtils

class LockerInterceptLine(private val customLockerInterceptor: INovLockerInterceptor?, private val customLockerView: AbsNovLockerView?, private val from: Int) : PageProcessor() {
    override fun interceptPage(args: PageArgs) {
        // With no interceptor set, this processor never locks a page.
        if (customLockerInterceptor != null) {
            if (!PageDataHelper.shouldSkipIntercept(args.dataArray[1])) {
                val currentPageData = args.dataArray[1]
                // 拦截处理
                if (customLockerInterceptor.onInterceptPage(PageDataHelper.getPageInfo(currentPageData))) {
                    drawLockerOnPage(args.readerClient, currentPageData)
                    ReaderLockHelper.onPageLocked(from, args.readerClient)
                }
            }
        }

    }

    /**
     * 绘制锁章 line 到 page data 中
     */
    private fun drawLockerOnPage(readerClient: ReaderClient, pageData: PageData) {
        if (customLockerView != null) {
            // 开发者自定义锁定布局
            placeLockerView(pageData, readerClient, customLockerView)
        } else {
            // 默认锁定布局
            placeLockerView(pageData, readerClient)
        }
    }

    private fun placeLockerView(pageData: PageData, readerClient: ReaderClient, view: AbsNovLockerView? = null) {
        val rect = readerClient.rectProvider.rect

        val line: ReaderLine
        // A view whose reported height is zero or negative is ignored, and the default layout is
        // used in its place.
        if (view != null && view.getRealMeasureHeight() > 0) {
            // 开发者自定义锁定布局
            line = CustomLockerLine(view, view.getRealMeasureHeight().toFloat())
        } else {
            // 默认锁定布局
            line = InflatedLockerLine(HostContext.getContext())
        }

        // Without a view of positive height the height is 400dp in px, the same height
        // InflatedLockerLine uses for its rect.
        val lockerHeight = view?.getRealMeasureHeight()?.takeIf { it > 0 } ?: DimenUtils.dp2px(HostContext.getContext(), 400F)
        // 当前 page 底部的 y 坐标
        val bottomY: Int = rect.bottom
        // 锁章布局所在的 y 坐标
        val y: Int = bottomY - lockerHeight -
                (readerClient.drawHelper as NovPageDrawHelper).extraHeight
        line.layout(rect.left.toFloat(), y.toFloat(), rect.width().toFloat())

        // The locker line is appended after the page's existing lines.
        pageData.lineList.add(line)
    }

}
