package cn.obsavex.kskhx;

import android.content.Context;

import com.obsavex.ksk.R;
import com.umeng.commonsdk.UMConfigure;

/**
 * Analytics start-up in two steps, as privacy rules ask: preInit before the user has agreed,
 * init once they have.
 */
public class StartupTasks {

    public static void preInit(Context context) {
        UMConfigure.preInit(context, context.getString(R.string.umeng_app_key), AppInfoUtil.getChannel(context));
    }

    public static void init(Context context) {
        UMConfigure.init(context, context.getString(R.string.umeng_app_key), AppInfoUtil.getChannel(context),
                UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
