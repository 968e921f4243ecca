package com.obsavex.ksk.fragment;

import android.view.View;
import android.widget.TextView;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseFragment;

/**
 * The home tab of people near the user by class: which page type it lists, whether the filter is
 * on and the sort order, shown under its title.
 */
public class NearbyClass2Fragment extends BaseFragment {

    private int pageType;
    private boolean filterEnabled;
    private String sortOrder = "";

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_tab_title)).setText(R.string.tab_nearby);
        ((TextView) view.findViewById(R.id.tv_tab_info)).setText(getString(R.string.nearby_class_info,
                pageType, getString(filterEnabled ? R.string.filter_on : R.string.filter_off), sortOrder));
    }
}
