package com.obsavex.ksk.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The base of the home tabs: inflates the tab's layout and lets it set up its views.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected void initView(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }
}
