// Stand-in for the mini-video SDK's video feed widget: a plain fragment with a "小视频" placeholder.
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class DPDrawFragment extends Fragment implements IDPWidget {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText("小视频");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE); // over the host layout's black video background
        return view;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void destroy() {
    }
}
