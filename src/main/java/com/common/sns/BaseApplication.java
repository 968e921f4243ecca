package com.common.sns;

import android.app.Application;

import cn.obsavex.kskhx.ActivityTracker;
import cn.obsavex.kskhx.AppInitializer;

import com.obsavex.ksk.MyApplication;

/**
 * The process's Application: hands itself to the app module, then starts the third-party SDKs.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        AppInitializer initializer = new MyApplication();
        initializer.init(this);
        MyApplication.initThirdPartySdks();
    }
}
