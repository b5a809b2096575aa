/*
 * Inflates a fixed layout and, when created with an argument bundle, copies two string arguments
 * into fields; the view is built from the layout alone.
 */
package com.zenrira.yixun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.yxrj.dianshiying.R;

public class TransferFragment extends Fragment {

    private String titleArg;
    private String subtitleArg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when no bundle was supplied, and then both fields stay null.
        if (getArguments() != null) {
            titleArg = getArguments().getString("param1");
            subtitleArg = getArguments().getString("param2");
        }
    }

    /**
     * Passes false for attachToRoot because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_transfer, container, false);
    }
}
