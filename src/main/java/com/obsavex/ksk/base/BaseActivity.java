package com.obsavex.ksk.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * The base of every screen: sets the layout, binds its views, registers with EventBus when the
 * screen has @Subscribe methods, then runs the hooks a screen overrides, in order.
 */
public abstract class BaseActivity extends FragmentActivity {

    public String TAG = getClass().getSimpleName();
    private ProgressDialog loadingDialog;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initIntent();
        readIntent();
        loadIntentExtras();
        loadUserPrefs();
        initView();
        initViews();
        initDependencies();
        initData();
    }

    private boolean hasSubscribers() {
        for (Class<?> c = getClass(); c != null && c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void initWindow() {
    }

    protected void initIntent() {
    }

    protected void readIntent() {
    }

    protected void loadIntentExtras() {
    }

    protected void loadUserPrefs() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initDependencies() {
    }

    public void initData() {
    }

    /** Shows the loading dialog until hideLoading. */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void onDestroy2() {
    }

    /** Light or dark status bar icons. */
    public void setStatusBarDarkMode(boolean dark) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        onDestroy2();
    }
}
