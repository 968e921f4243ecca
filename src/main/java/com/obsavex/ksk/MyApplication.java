/*
 * Application that registers default pull-to-refresh header and footer creators when the class
 * loads, and keeps a static context that the static helpers use to start third-party SDKs. The
 * host calls init to store that context, so init must run before initThirdPartySdks, initSocialSdk
 * or getAppContext. initThirdPartySdks sets up phone-number verification, assets, social keys,
 * push, crash reporting, ads and a floating window, then calls initSocialSdk. Results that arrive
 * later, such as pre-login success and the device OAID, are written to preLoginOk and AppConfig.
 * attachBaseContext also stops the finalizer watchdog on one device brand.
 */
package com.obsavex.ksk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.obsavex.kskhx.AppConfig;
import cn.obsavex.kskhx.AppInfoUtil;
import cn.obsavex.kskhx.AppInitializer;
import cn.obsavex.kskhx.AppStarter;
import cn.obsavex.kskhx.AssetCopier;
import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.RefreshFooter;
import cn.obsavex.kskhx.RefreshFooterCreator;
import cn.obsavex.kskhx.RefreshHeader;
import cn.obsavex.kskhx.RefreshHeaderCreator;
import cn.obsavex.kskhx.RefreshLayoutRef;
import cn.obsavex.kskhx.SpinnerStyle;
import cn.obsavex.kskhx.StartupTasks;
import cn.obsavex.kskhx.ThreadPool;
import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.Utils;
import com.common.sns.BaseApplication;
import com.dk.floatingview.DkFloatingView;
import com.dk.floatingview.FloatWindow;
import com.faceunity.fulive.O000000o;
import com.obsavex.ksk.bean.MatchingCallEvent;
import com.obsavex.ksk.utils.AdManagerUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application implements cn.obsavex.kskhx.AppInitializer {

    public static String dynamicLabel = "DynamicLabel";
    public static String nearbyLabel = "NearbyLabel";

    /**
     * Only init assigns this. Every static helper reads it, and until init runs, getAppContext
     * throws and the SDK calls receive null.
     */
    private static BaseApplication appContext;


    /**
     * Set true only in the pre-login callback when it reports 7000, and never reset here. It stays
     * false if init or pre-login reports any other code.
     */
    public static boolean preLoginOk;

    static {
        // Registered in the static initializer, so layouts created after the class loads get a
        // classic header and footer using the Translate spinner style.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new RefreshHeaderCreator() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayoutRef layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new RefreshFooterCreator() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayoutRef layout) {
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }


    @Override
    public void init(BaseApplication app) {

        appContext = app;

    }


    /**
     * Order matters here: verification starts first because its result arrives later in callbacks.
     * Asset copying goes to the pool. Social keys are set before initSocialSdk reads them.
     */
    public static void initThirdPartySdks() {
        //初始化极光验证
        JVerificationInterface.setDebugMode(true);
        JVerificationInterface.init(appContext, new RequestCallback() {
            @Override
            public void onResult(int code, Object result) {
                handleInitResult(code, (String) result);
            }

            public void handleInitResult(int code, String msg) {
                Log.e("fwj", "init:code =" + code + "msg =" + msg);
                // Pre-login is attempted only when init reports 8000, with 3000 passed as its
                // timeout. Any other code is only logged.
                if (code == 8000) {
                    //预取号
                    JVerificationInterface.preLogin(appContext, 3000, new PreLoginListener() {
                        @Override
                        public void onResult(int code, String msg, String numberPrefix, String vendor) {
                            Log.e("fwj", "极光登录预取号[" + code + "]message=" +
                                    msg + "," + numberPrefix + "," + vendor);
                            if (code == 7000) {
                                preLoginOk = true;
                            }
                        }
                    });

                }


            }
        });

        O000000o.O000000o(appContext);

        /**
         * copy asset文件夹下资源到sdcard
         */
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AssetCopier.copyAssets(appContext, new File(appContext.getExternalFilesDir(null), "bg_seg_green"), "bg_seg_green/sample");
                AssetCopier.copyDefaultAssets(appContext);
            }
        });


        // Each platform is configured only when both its appid and its key are stored and neither
        // equals the "0" default. If only one of them is set, that platform is skipped.
        String wxKey = AppConfig.getInstance().get("weixin_key", "0");
        String wxAppId = AppConfig.getInstance().get("weixin_appid", "0");
        if (!wxKey.equals("0") && !wxAppId.equals("0")) {
            PlatformConfig.setWeixin(AppConfig.getInstance().get("weixin_appid", "0"),
                    AppConfig.getInstance().get("weixin_key", "0"));
        }

        String qqKey = AppConfig.getInstance().get("qq_key", "0");
        String qqAppId = AppConfig.getInstance().get("qq_appid", "0");
        if (!qqKey.equals("0") && !qqAppId.equals("0")) {
            PlatformConfig.setQQZone(AppConfig.getInstance().get("qq_appid", "0"),
                    AppConfig.getInstance().get("qq_key", "0"));

        }

        Utils.init(appContext);

        AppStarter.init(appContext);

        // Collection auth, debug mode and wake settings are applied before JPushInterface.init, so
        // they are already in place when push starts.
        JCollectionAuth.setAuth(appContext, true);
        JPushInterface.setDebugMode(false);
        JCoreInterface.setWakeEnable(appContext, false);
        JPushInterface.init(appContext);



        String buglyKey = appContext.getString(R.string.bugly_release_key);
        // The app key comes from string resources, and the last argument turns crash-report debug
        // output off.
        CrashReport.initCrashReport(appContext, buglyKey, false);

        AdManagerUtils.init(appContext);

        initSocialSdk();

        // The uuid is written only when it is missing or empty, so it is created on first launch
        // and reused after that.
        if (TextUtils.isEmpty(AppConfig.getInstance().get("uuid", ""))) {
            AppConfig.getInstance().put("uuid", UUID.randomUUID().toString());

        }


        // The floating window sits at the bottom-right corner with a bottom margin of 110 pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottomMargin = 110;
        FloatWindow.with(appContext)
                //声明布局文件并将参数定义好
                .setLayout(R.layout.popup_matching).setLayoutParams(params)
                .build();
        FloatWindow.get().setOnChildClickListener(new DkFloatingView.OnChildClickListener() {
            @Override
            public void onChildClick(int childId) {
                // Only the iv_img child reacts. It hides the window and posts a MatchingCallEvent
                // on the default EventBus, and clicks on other children are ignored.
                if (childId == R.id.iv_img) {

                    FloatWindow.get().hide();
                    EventBus.getDefault().post(new MatchingCallEvent());
                }
            }
        });

    }


    /**
     * Posts an empty parameter map to the vivoad path. Both outcomes are only logged, and nothing
     * is stored or returned.
     */
    public static void requestVivoAd() {

        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                Log.e("TAG", "我失败了");
            }

            @Override
            public void onSuccess(Object data) {
                Log.e("TAG", "我成功了");
            }

        }, "post", params, "api/home.Domain/vivoad");
    }

    /**
     * Same empty POST as requestVivoAd, sent to the oppoad path, with the result only logged.
     */
    public static void requestOppoAd() {

        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                Log.e("TAG", "我失败了");
            }

            @Override
            public void onSuccess(Object data) {
                Log.e("TAG", "我成功了");
            }

        }, "post", params, "api/Home.Domain/oppoad");
    }

    public static Context getAppContext() {
        // Throws rather than returning null when init has not stored a context.
        if (appContext == null) {
            throw new RuntimeException("Please AndroidManifest.XML configuration MyApplication");
        }
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so the watchdog is stopped as early as the
        // Application allows.
        super.attachBaseContext(base);
        disableFinalizerWatchdog();
    }

    /**
     * Stops java.lang.Daemons$FinalizerWatchdogDaemon on OPPO devices.
     */
    private void disableFinalizerWatchdog() {
        try {
            if ("OPPO".equalsIgnoreCase(Build.BRAND)) {
                // Reflection finds the stop method on the daemon's superclass and invokes it on
                // the static INSTANCE. Any failure is only printed, so startup continues either
                // way.
                Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Method method = clazz.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);
                Field field = clazz.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                method.invoke(field.get(null));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when the process named after this package is found with an importance
     * other than IMPORTANCE_FOREGROUND. The first match decides, and false is returned when no
     * process matches.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                    return false;

                }
            }

        }
        return false;
    }


    public static void initSocialSdk() {
        UMConfigure.setLogEnabled(false);

        boolean isMainProgress = UMUtils.isMainProgress(appContext);


        // preInit always runs. Full init, the OAID request and the channel ad request run only
        // once the stored isShowLoginTips flag is true.
        StartupTasks.preInit(appContext);


        Boolean showLoginTips = AppConfig.getInstance().get("isShowLoginTips", false);

        if (!showLoginTips) {
            return;
        }


        // In the main process, full init runs on a new thread. In any other process it runs
        // synchronously on the caller.
        if (isMainProgress) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    StartupTasks.init(appContext);
                }
            }).start();
        } else {
            StartupTasks.init(appContext);
        }
        PlatformConfig.setWXFileProvider(appContext.getPackageName() + ".fileprovider");
        Tencent.setIsPermissionGranted(true);

        /**
         * 获取设备id
         */
        UMConfigure.getOaid(appContext, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String id) {
                AppConfig.getInstance().put("oaid", id);
            }
        });

        String appChannel = AppInfoUtil.getChannel(appContext);
        // Channel names are compared exactly and case-sensitively, and channels other than these
        // two send no ad request.
        if (TextUtils.equals(appChannel, "oppo")) {

            requestOppoAd();
        } else if (TextUtils.equals(appChannel, "vivo")) {
            requestVivoAd();
        }
    }


}
