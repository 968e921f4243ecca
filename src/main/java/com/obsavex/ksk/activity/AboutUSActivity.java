/*
 * About screen that builds a tag line and a version line from the app name, and routes clicks to
 * the contact, feedback and back actions. Two agreement pages open in WebViewActivity, each
 * receiving its address in the "url" extra.
 */
package com.obsavex.ksk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obsavex.kskhx.AppConfig;
import cn.obsavex.kskhx.AppInfoUtil;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;

public class AboutUSActivity extends BaseActivity {

    @BindView(R.id.feed_back_tv)
    TextView tvFeedBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitle;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.version_name_tv)
    TextView tvVersionName;


    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        super.initView();
        this.setStatusBarDarkMode(false);


        // With an app name of X, the tag line reads "期待邂逅  尽在X".
        tvTag.setText(String.format("期待邂逅  尽在%s", getString(R.string.app_name)));

        String versionName=AppInfoUtil.getVersionName(this);
        // The app name, a space, and the version_name resource formatted with the version from
        // AppInfoUtil.
        String allName = String.format("%s %s",
                getString(R.string.app_name),
                getString(R.string.version_name, versionName));
        tvVersionName.setText(allName);
    }


    @OnClick(R.id.contact_us_tv)
    public void contactUs() {
        startActivity(new Intent(this, CustomerServiceAssistantActivity.class));
    }


    @OnClick(R.id.feed_back_tv)
    public void feedBack() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }


    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }


    /**
     * Takes a View so it can serve as a click handler. The base domain is read from AppConfig key
     * webImBackUpDomain, falling back to the default host.
     */
    public void openRegisterProtocal(View view) {
        String webImBackupDomain = AppConfig.getInstance().get("webImBackUpDomain", "http://host-a.example");
        String url = webImBackupDomain + "/protocol/android_register.php?appName=" + getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        this.startActivity(intent);
    }


    public void openPrivacyPolicy(View view) {
        // The host here is fixed rather than read from AppConfig, and the package_name parameter
        // carries the channel value.
        String url = "http://host-b.example/protocol/android_privacy.php?appName=" + getString(R.string.app_name) + "&package_name=" + AppInfoUtil.getChannel(this);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        this.startActivity(intent);
    }
}
