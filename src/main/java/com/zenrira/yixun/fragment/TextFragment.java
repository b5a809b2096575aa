/*
 * Inflates the fragment_text layout and returns it with no views bound and no listeners or data
 * loading.
 */
package com.zenrira.yixun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.yxrj.dianshiying.R;

public class TextFragment  extends Fragment {
    /**
     * Holds the inflated layout, which the fragment returns as its view.
     */
    private View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_text, container, false);


        return rootView;
    }
}
