// Stand-in for the novel SDK's story home and reader: lists content.json's novels; a page after a novel's free
// count gets the locker line (the app's LockerInterceptLine); a tap on its unlock button unlocks it through the app's
// INovUnlockListener.
package com.bytedance.sdk.nov.core.reader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.proguard2.client.ReaderClient;
import com.bytedance.sdk.djx.proguard2.customline.CustomLine;
import com.bytedance.sdk.djx.proguard2.customline.CustomViewLine;
import com.bytedance.sdk.djx.proguard2.locker.LockerInterceptLine;
import com.bytedance.sdk.djx.proguard2.page.PageArgs;
import com.bytedance.sdk.djx.proguard2.page.PageData;
import com.bytedance.sdk.djx.proguard2.page.ReaderLine;
import com.bytedance.sdk.djx.proguard2.render.LineDrawArgs;
import com.bytedance.sdk.djx.utils.ContentData;
import com.bytedance.sdk.djx.utils.HostContext;
import com.bytedance.sdk.nov.api.NovRewardAdResult;
import com.bytedance.sdk.nov.api.iface.INovUnlockListener;
import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.bytedance.sdk.nov.api.params.NovReaderConfig;
import com.bytedance.sdk.nov.novsdk_core.R;
import com.dragon.reader.lib.util.DimenUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class NovStoryFragment extends Fragment implements IDJXWidget {
    private static final float PAGE_HEIGHT_DP = 480f;
    private final ReaderClient client = new ReaderClient(this);
    private NovReaderConfig config;
    private FrameLayout root;
    private FrameLayout pageView;
    private NovStory story;
    private final List<NovPage> pages = new ArrayList<>();
    private NovPage current;
    private NovPage lockedPage;

    public static NovStoryFragment create(NovReaderConfig config) {
        NovStoryFragment fragment = new NovStoryFragment();
        fragment.config = config;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HostContext.setContext(inflater.getContext());
        root = new FrameLayout(inflater.getContext());
        // the reader's own paper (theme 1) over the host layout's black video background
        root.setBackgroundResource(R.color.nov_locker_bg_theme1);
        showHome();
        return root;
    }

    // 书架: one button per novel.
    private void showHome() {
        LinearLayout list = new LinearLayout(root.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (JsonElement element : ContentData.get().getAsJsonArray("novels")) {
            NovStory novel = new Gson().fromJson(element, NovStory.class);
            Button button = new Button(root.getContext());
            button.setText(novel.title);
            button.setOnClickListener(v -> open(novel));
            list.addView(button);
        }
        root.removeAllViews();
        root.addView(list);
    }

    private void open(NovStory novel) {
        Context context = root.getContext();
        story = novel;
        pages.clear();
        for (int i = 0; i < novel.pages.size(); i++) {
            pages.add(new NovPage(i, novel.pages.get(i), i >= novel.free));
        }
        LinearLayout reader = new LinearLayout(context);
        reader.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(novel.title);
        reader.addView(title);
        // the buttons in one row above the page, so a short screen cuts off only the page's foot
        LinearLayout buttons = new LinearLayout(context);
        Button prev = new Button(context);
        prev.setText("上一页");
        prev.setOnClickListener(v -> showPage(current.index - 1));
        buttons.addView(prev);
        Button next = new Button(context);
        next.setText("下一页");
        next.setOnClickListener(v -> showPage(current.index + 1));
        buttons.addView(next);
        Button shelf = new Button(context);
        shelf.setText("书架");
        shelf.setOnClickListener(v -> showHome());
        buttons.addView(shelf);
        reader.addView(buttons);
        pageView = new FrameLayout(context);
        int pageHeight = DimenUtils.dp2px(context, PAGE_HEIGHT_DP);
        reader.addView(pageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pageHeight));
        client.getRectProvider().getRect().set(0, 0, context.getResources().getDisplayMetrics().widthPixels, pageHeight);
        root.removeAllViews();
        root.addView(reader);
        showPage(0);
    }

    // Lays out a page: its text, then the lines the page processor added (the locker of a locked page).
    private void showPage(int index) {
        if (index < 0 || index >= pages.size()) return;
        current = pages.get(index);
        PageData data = new PageData(current);
        new LockerInterceptLine(page -> page.locked, null, 0).interceptPage(new PageArgs(new PageData[]{null, data, null}, client));
        pageView.removeAllViews();
        TextView text = new TextView(pageView.getContext());
        text.setText(current.text);
        pageView.addView(text);
        LineDrawArgs args = new LineDrawArgs(pageView, client);
        for (ReaderLine line : data.getLineList()) {
            if (line instanceof CustomLine) {
                ((CustomLine) line).drawLocker(args);
                // the line's own click listener is empty: the reader's, set after it, starts the unlock
                ((CustomLine) line).getView().findViewById(R.id.nov_unlock_button).setOnClickListener(v -> unlock());
            }
            if (line instanceof CustomViewLine) ((CustomViewLine) line).drawCustomView(args);
        }
    }

    // The current page got a locker: it waits for a tap on the locker's unlock button.
    public void onPageLocked() {
        lockedPage = current;
    }

    // The unlock button was tapped: the app shows its ad and answers on the callback (posted, after the tap).
    private void unlock() {
        NovStory novel = story;
        NovPage page = lockedPage;
        INovUnlockListener listener = config.getUnlockListener();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onUnlockStart(novel, page);
            listener.onShowCustomAd(new INovUnlockListener.CustomAdCallback() {
                @Override
                public void onShow(String adId) {
                }

                @Override
                public void onRewardVerify(NovRewardAdResult result) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (result.isSuccess()) page.locked = false;
                        listener.onUnlockEnd(result.isSuccess(),
                                result.isSuccess() ? null : INovUnlockListener.UnlockErrorStatus.UNLOCK_FAILED, novel, page);
                        if (page == current) showPage(page.index);
                    });
                }
            });
        });
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void setCurrentDramaIndex(int index) {
    }

    @Override
    public void destroy() {
    }
}
