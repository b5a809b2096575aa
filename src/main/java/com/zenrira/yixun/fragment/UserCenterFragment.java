/*
 * Inflates the user-center layout and looks up nine LinearLayout rows by id, keeping references to
 * each. Every onCreateView call inflates a fresh view and overwrites all ten fields with
 * references from that new view.
 */
package com.zenrira.yixun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.yxrj.dianshiying.R;

public class UserCenterFragment extends Fragment {
    private View rootView;
    private LinearLayout funLayout1,funLayout2,funLayout3,funLayout4,funLayout5,funLayout6,funLayout7,funLayout8,funLayout9;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

       // A new view is inflated on each call, so references from an earlier view are replaced.
       rootView = inflater.inflate(R.layout.fragment_user_center, container, false);
       // findViewById returns null if the layout has no view with that id.
       funLayout1 = rootView.findViewById(R.id.fun1);
       funLayout2 = rootView.findViewById(R.id.fun2);
       funLayout3 = rootView.findViewById(R.id.fun3);
       funLayout4 = rootView.findViewById(R.id.fun4);
       funLayout5 = rootView.findViewById(R.id.fun5);
       funLayout6 = rootView.findViewById(R.id.fun6);
       funLayout7 = rootView.findViewById(R.id.fun7);
       funLayout8 = rootView.findViewById(R.id.fun8);
       funLayout9 = rootView.findViewById(R.id.fun9);


        return rootView;
    }


}
