/*
 * Shows a web page in a WebView whose address comes from the static url field. That field must be
 * set before the view is created, because onCreateView reads it once and loads it with JavaScript
 * and wide-viewport layout turned on. When the view is torn down, the kept root view is handed to
 * DensityUtils.releaseView.
 */
package com.zenrira.yixun.newmod;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenrira.yixun.utils.DensityUtils;
import com.zenrira.yixun.utils.ObjectChecks;
import com.yxrj.dianshiying.R;

public class GreedySnakeFragment extends Fragment {
    private View rootView;
    /**
     * Static, so every instance shares one address, and it is read only when onCreateView runs.
     */
    public static String url;

    public static GreedySnakeFragment newInstance(){
        return new GreedySnakeFragment();
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         rootView=inflater.inflate(R.layout.fragment_greedy_shake_view, container, false);
        WebView webView=rootView.findViewById(R.id.gsweb_view);
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Together with overview mode, the page is laid out at its wide viewport and zoomed out so
        // its whole width fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl(url);
        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootView is only non-null if onCreateView ran.
        if(ObjectChecks.isNotNull(rootView)) DensityUtils.releaseView(rootView);
    }
}
