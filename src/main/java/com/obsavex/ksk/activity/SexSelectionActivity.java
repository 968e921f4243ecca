package com.obsavex.ksk.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obsavex.kskhx.UserPrefs;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;

/**
 * Asks the user's sex after the first login: man ("1") or woman ("2"). Confirm stores it as
 * UserPrefs "gender" and opens the home screen.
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
            UserPrefs.getInstance().putString("gender", gender);
            startActivity(new Intent().setComponent(new ComponentName(this, "com.obsavex.ksk.activity.MainActivity")));
            finish();
        });
    }

    private void choose(String sex) {
        gender = sex;
        rlMan.setSelected("1".equals(sex));
        rlWoman.setSelected("2".equals(sex));
        btn.setEnabled(true);
    }
}
