/*
 * Reuses the home-tab layout that other tabs share and fills only its title view, with the moments
 * tab string; no other view or state is set.
 */
package com.obsavex.ksk.fragment;

import android.view.View;
import android.widget.TextView;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseFragment;

/**
 * The home tab of moments and games.
 */
public class EntertainmentFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_tab_title)).setText(R.string.tab_moment);
    }
}
