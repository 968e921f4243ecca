/*
 * Small about screen that shows the formatted version name during initData and finishes when the
 * back image is clicked.
 */
package com.obsavex.ksk.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obsavex.kskhx.AppInfoUtil;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;

public class AboutUSExmineActivity extends BaseActivity {
    @BindView(R.id.version_name_tv)
    TextView versionNameTv;

    public String CTAG = "AboutUSExmineActivity0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_usexmine;
    }

    @Override
    public void initData() {
        super.initData();
        String versionName= AppInfoUtil.getVersionName(this);
        // version_name is a format resource that receives the version string from AppInfoUtil.
        versionNameTv.setText(getString(R.string.version_name, versionName));

    }

    @OnClick(R.id.back_img)
    public void onViewClicked() {
        finish();
    }

}
