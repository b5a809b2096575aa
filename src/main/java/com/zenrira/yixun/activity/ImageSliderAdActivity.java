/*
 * Shows an auto-advancing image carousel built from the comma-separated image URLs and video ids
 * in StatsManager's stats. Wide side padding with clipping turned off lets neighbouring pages show
 * beside the centred one, and a page transformer shrinks and fades them. A Handler runnable moves
 * one page every 1500 ms and reschedules itself until onDestroy removes it. Tapping an image only
 * logs the id at the same index.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.zenrira.yixun.adapter.ImageSlideradAdapter;
import com.zenrira.yixun.manager.StatsManager;
import com.yxrj.dianshiying.R;

import java.util.Arrays;
import java.util.List;

public class ImageSliderAdActivity extends AppCompatActivity {

    private final String bannerTitle = "轮播图";

    private Handler handler;
    private Runnable slideRunnable;

    /**
     * Index of the next page the timer moves to. It starts at 1 because the pager is first placed
     * on page 1.
     */
    private int currentIndex = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider_ad);

        ViewPager2 viewPager = findViewById(R.id.viewPager);

        String imageUrls = StatsManager.getInstance().getStats().getImageUrls();
        String videoIds = StatsManager.getInstance().getStats().getVideoIds();

        // Each string is split on commas, so "a,b,c" gives three entries. The lists come from
        // Arrays.asList and have a fixed size.
        List<String> imageList = Arrays.asList(imageUrls.split(","));
        List<String> idList = Arrays.asList(videoIds.split(","));

        viewPager.setAdapter(new ImageSlideradAdapter(imageList,new ImageSlideradAdapter.OnImageClickListener() {
            @Override
            public void onItemClick(int position, String imageUrl) {

                // 检查列表是否有效
                if (idList != null && idList.size() > 1) {
                    Log.i(bannerTitle, "总共短剧数量：" + idList.size());

                    // 确保索引在有效范围内
                    if (position < idList.size()) {
                        String videoId = idList.get(position);
                        Log.i(bannerTitle, "当前短剧ID：" + videoId);

                    }
                }
            }
        }));

        viewPager.setCurrentItem(1, false);
        viewPager.setPageTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // 页面离开屏幕时
                if (position < -1) {
                    page.setAlpha(0f);
                }
                // 页面进入/离开屏幕的过渡动画
                else if (position <= 1) {
                    // 缩放效果（当前页面放大，两侧页面缩小）
                    float scaleValue = Math.max(0.85f, 1 - Math.abs(position));
                    page.setScaleX(scaleValue);
                    page.setScaleY(scaleValue);

                    // 透明度效果
                    float alphaValue = Math.max(0.5f, 1 - Math.abs(position));
                    page.setAlpha(alphaValue);
                }
                // 页面完全离开屏幕
                else {
                    page.setAlpha(0f);
                }
            }
        });
        viewPager.setOffscreenPageLimit(3); // 保留左右各3个页面

        // 添加页面边距和裁剪设置
        viewPager.setClipToPadding(false);  // 关键：允许子项突破父容器边界
        viewPager.setClipChildren(false);   // 关键：显示超出ViewPager边界的View
        viewPager.setPadding(350, 0, 350, 0); // 设置左右边距（按需调整）

        // Created on the main thread in onCreate, so the posted runnables run there and can touch
        // the pager.
        handler = new Handler();
        slideRunnable = new Runnable() {

            @Override
            public void run() {
                // With 3 images, the first run shows page 1 again, then page 2; then the index
                // wraps and pages 0, 1 and 2 follow.
                if(currentIndex >= imageList.size()) {
                    currentIndex = 0;
                }
                viewPager.setCurrentItem(currentIndex++,true);
                // Reposting itself keeps the loop running, and the removeCallbacks call in
                // onDestroy ends it.
                handler.postDelayed(this, 1500);
            }
        };
        handler.postDelayed(slideRunnable, 1500);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(slideRunnable);
        }
    }
}
