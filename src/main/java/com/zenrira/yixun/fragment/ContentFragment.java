/*
 * Shows a progress bar until a string array is supplied, then shows the strings in a simple list.
 * The array is kept in a field, so onCreateView shows the list straight away when items already
 * exist, and the loading state otherwise. showLoading and showItems use the bound views, so they
 * may only run after onCreateView. The ready listener is called at the end of onCreateView, once
 * those views exist.
 */
package com.zenrira.yixun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yxrj.dianshiying.R;

public class ContentFragment extends Fragment {
    /**
     * Kept across view recreation so the list can be shown again without new data.
     */
    private String[] items;
    private ProgressBar progressBar;
    private ListView listView;
    private OnContentReadyListener readyListener;

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public void showItems(String[] items) {
        this.items = items;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, this.items);
        listView.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, parent, false);
        progressBar = view.findViewById(R.id.progress_bar);
        listView = view.findViewById(R.id.list_view);
        // A null array and an empty array both leave the loading state on.
        if (items == null || items.length == 0) {
            showLoading();
        } else {
            showItems(items);
        }

        // 调用监听器的方法
        if (readyListener != null) {
            readyListener.onContentReady();
        }

        return view;
    }

    // 定义一个回调接口
    public interface OnContentReadyListener {
        void onContentReady();
    }
}
