package cn.obsavex.kskhx;

import android.app.Activity;
import android.content.Intent;

import com.obsavex.ksk.activity.OpenVipV2Activity;

/**
 * The gate in front of what only members may see: it sends the user to the membership screen.
 */
public class VipAccessChecker {

    private final Activity activity;

    public VipAccessChecker(Activity activity) {
        this.activity = activity;
    }

    public void check() {
        activity.startActivity(new Intent(activity, OpenVipV2Activity.class));
    }
}
