/*
 * Records a sex choice and sends it to the account. choose keeps gender and the two row selections
 * in step and enables the confirm button. Confirm posts gender as "sex"; only a reply with code
 * "0" saves it locally, opens the home screen and closes this one. A refusal shows the server's
 * message and a network failure a fixed one; both leave the screen open for another try.
 */
package com.obsavex.ksk.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.UserPrefs;

import com.common.sns.bean.BaseBean;
import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;

import java.util.HashMap;

/**
 * Asks the user's sex after the first login: man ("1") or woman ("2"). Confirm sends it to the
 * account (api/User.Info/setSex), then stores it as UserPrefs "gender" and opens the home screen.
 */
public class SexSelectionActivity extends BaseActivity {
    LinearLayout rlMan;
    LinearLayout rlWoman;
    ImageView ivMan;
    ImageView ivWoman;
    ImageView ivHint;
    ImageView back_img;
    ImageView divider;
    Button btn;
    TextView title_tv;
    TextView tv_channel;
    EditText edt_channel;
    LinearLayout ll_channel;
    View view_line;
    /**
     * Either "1" or "2", as set by choose; it is sent and stored as is.
     */
    private String gender;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sex_selection;
    }

    @Override
    public void initView() {
        rlMan.setOnClickListener(v -> choose("1"));
        rlWoman.setOnClickListener(v -> choose("2"));
        back_img.setOnClickListener(v -> finish());
        btn.setOnClickListener(v -> {
            HashMap<String, Object> params = new HashMap<>();
            params.put("sex", gender);
            HttpClient.getInstance().request(new HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    BaseBean bean = new JsonParser().fromJson((String) data, BaseBean.class);
                    if (!"0".equals(bean.getCode())) {
                        Toast.makeText(SexSelectionActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Saved only after the server accepts it, so the local value matches the
                    // account.
                    UserPrefs.getInstance().putString("gender", gender);
                    // The home screen is named by its class name string, not by a class reference.
                    startActivity(new Intent().setComponent(new ComponentName(SexSelectionActivity.this, "com.obsavex.ksk.activity.MainActivity")));
                    finish();
                }

                @Override
                public void onFail(Object error) {
                    Toast.makeText(SexSelectionActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                }
            }, "post", params, "api/User.Info/setSex");
        });
    }

    private void choose(String sex) {
        gender = sex;
        // Only one row is selected at a time: choosing "2" selects the woman's row and clears the
        // man's.
        rlMan.setSelected("1".equals(sex));
        rlWoman.setSelected("2".equals(sex));
        btn.setEnabled(true);
    }
}
