// Stand-in for the short-drama SDK's drama player widget: a plain fragment with 上一集/下一集; reaching an episode
// after the free count calls the app's IDJXDramaUnlockListener, and onRewardVerify(success) unlocks it.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;

import java.util.HashSet;
import java.util.Set;

public class DJXDramaFragment extends Fragment implements IDJXWidget {
    private DJXDrama drama;
    private int freeCount;
    private IDJXDramaUnlockListener listener;
    private final Set<Integer> unlocked = new HashSet<>();
    private int current;
    private TextView episodeText;

    static DJXDramaFragment create(DJXDrama drama, int freeCount, IDJXDramaUnlockListener listener) {
        DJXDramaFragment fragment = new DJXDramaFragment();
        fragment.drama = drama;
        fragment.freeCount = freeCount;
        fragment.listener = listener;
        fragment.current = drama.index;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(drama.title);
        root.addView(title);
        episodeText = new TextView(context);
        root.addView(episodeText);
        Button prev = new Button(context);
        prev.setText("上一集");
        prev.setOnClickListener(v -> play(current - 1));
        root.addView(prev);
        Button next = new Button(context);
        next.setText("下一集");
        next.setOnClickListener(v -> play(current + 1));
        root.addView(next);
        root.post(() -> play(current));
        return root;
    }

    private boolean locked(int index) {
        return index > freeCount && !unlocked.contains(index);
    }

    // Reaching a locked episode asks the app to unlock it; drama.index is that episode.
    private void play(int index) {
        if (index < 1 || index > drama.total) return;
        setCurrentDramaIndex(index);
        if (!locked(index)) return;
        drama.index = index;
        listener.showCustomAd(drama, new IDJXDramaUnlockListener.CustomAdCallback() {
            @Override
            public void onShow(String adId) {
            }

            @Override
            public void onRewardVerify(DJXRewardAdResult result) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (result.isSuccess()) unlocked.add(index);
                    render();
                });
            }
        });
    }

    private void render() {
        if (episodeText != null) {
            episodeText.setText(String.format("第%d集 / 共%d集  %s", current, drama.total, locked(current) ? "未解锁" : "播放中"));
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void setCurrentDramaIndex(int index) {
        current = index;
        render();
    }

    @Override
    public void destroy() {
    }
}
