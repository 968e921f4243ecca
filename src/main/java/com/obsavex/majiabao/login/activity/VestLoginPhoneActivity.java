/*
 * Logs a user in by phone number and SMS verification code. On start it reads the number from the
 * launching intent and asks the server to send a code. When the code view is filled, it posts the
 * number and code to the phone-login endpoint. A successful login stores the token and uid, then
 * getSystemConfiguration fetches the app configuration, saves it with the user info and starts the
 * next screen. Response code 1028 opens a dialog whose choice re-posts the login through setLogin
 * with a handle value. The fields phoneNumber, code and userInfoBean carry state between these
 * requests, so the configuration request depends on userInfoBean having been set by a login
 * response.
 */
package com.obsavex.majiabao.login.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;
import cn.obsavex.kskhx.UserPrefs;
import cn.obsavex.kskhx.UserStatus;

import com.common.sns.bean.SystemConfigurationBean;
import com.obsavex.majiabao.R;
import com.obsavex.majiabao.activity.MainActivity;
import com.obsavex.majiabao.base.BaseActivity;
import com.obsavex.majiabao.base.BaseBean;
import com.obsavex.majiabao.chat.bean.UserInfoBean;
import com.obsavex.majiabao.utils.UserInfoUtils;
import com.obsavex.majiabao.view.MsgDialog;
import com.obsavex.majiabao.view.VerifyCodeView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class VestLoginPhoneActivity extends BaseActivity {
    private TextView tvGetVerificationCode;
    private TextView tv_phone_tip;
    private JsonParser gson = new JsonParser();
    VerifyCodeView verifyCodeView;
    /**
     * Last code taken from the code view; kept so the dialog shown on code 1028 can send it again
     * with the same phone number.
     */
    String code;
    /**
     * Set from the intent's phone_login extra in bindViews and read by every request this screen
     * makes.
     */
    String phoneNumber;
    private CountDownTimer timer;
    /**
     * Number shown on the resend button; startTimer resets it to 60 and each timer tick lowers it
     * by one.
     */
    private int seconds;
    private SystemConfigurationBean systemConfigurationBean;//配置信息
    private MsgDialog messageDialog;
    private UserInfoBean userInfoBean;
    /**
     * Sex-selection status from the configuration; it stays "1" when the server sends an empty
     * value, which sends the user to the main activity by name in getSystemConfiguration.
     */
    private String mSexStatus = "1";

    @Override
    public int initContentView() {
        return R.layout.activity_login_phone_mj;
    }

    @Override
    public void initView() {
        super.initView();
        // Binding also sends the first verification-code request, so the code is requested as soon
        // as the view is set up.
        bindViews();
    }

    private void bindViews() {
        tvGetVerificationCode = findViewById(R.id.tvGetVerificationCode);
        tv_phone_tip = findViewById(R.id.tv_phone_tip);
        verifyCodeView = findViewById(R.id.verify_code_view);
        tvGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resending uses the number from the intent; the button is enabled again only
                // after a failed send, a non-"0" reply or the end of the countdown.
                getVerificationCode(phoneNumber);
            }
        });
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // Runs when the code view reports its input is complete; the code goes into the
                // field so an account restore or new-account choice can reuse it.
                code = verifyCodeView.getEditContent();
                showLoadingDialog();
                HashMap<String, Object> maps = new HashMap<>();
                maps.put("phone", phoneNumber);
                maps.put("code", code);
                maps.put("need_select_sex", "1");
                HttpClient.getInstance().request(new HttpCallback() {
                    @Override
                    public void onFail(Object reasonObj) {
                        hideLoadingDialog();
                        Toast.makeText(VestLoginPhoneActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Object resultObj) {
                        hideLoadingDialog();
                        if (resultObj != null) {
                            JsonParser gson = new JsonParser();
                            Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                            }.getType();
                            BaseBean<UserInfoBean> bean = gson.fromJson((String) resultObj, type);
                            // Code "0" means login succeeded; the token and uid are written to
                            // prefs before the configuration request, and userInfoBean is kept for
                            // getSystemConfiguration to save.
                            if ("0".equals(bean.getCode())) {
                                userInfoBean = bean.getData();
                                UserPrefs.getInstance().putString("user_token", userInfoBean.getToken());
                                UserPrefs.getInstance().putString("user_uid", userInfoBean.getUid());
                                getSystemConfiguration();
                            } else if (bean.getCode().equals("1028")) {
                                showCancellationPhoneDialog();
                            } else {
                                Toast.makeText(VestLoginPhoneActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            hideLoadingDialog();
                        }
                    }
                }, "post", maps, "api/User.Account/loginByPhone");
            }

            @Override
            public void invalidContent() {

            }
        });
        // The number comes from the launching activity, and the code is requested right away, so
        // the user does not have to press the button first.
        phoneNumber = getIntent().getStringExtra("phone_login");
        getVerificationCode(phoneNumber);
        tv_phone_tip.setText("已发送验证码至 " + phoneNumber);
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Loads the configuration after a successful login. On success it saves the data and routes to
     * the next screen. On a non-"0" code it shows the server message. On failure it hides the
     * loading dialog and says the login failed.
     */
    private void getSystemConfiguration() {
        HashMap<String, Object> maps = new HashMap<>();
        HttpClient.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object resultObj) {
                Type type = new TypeToken<BaseBean<SystemConfigurationBean>>() {
                }.getType();
                // Uses the shared parser field, while the login callbacks create their own parser
                // instances.
                BaseBean<SystemConfigurationBean> sysConfigBean = gson.fromJson((String) resultObj, type);
                if ("0".equals(sysConfigBean.getCode())) {
                    systemConfigurationBean = sysConfigBean.getData();
                    SystemConfigurationBean.UpgradeBean upgrade = systemConfigurationBean.getUpgrade();
                    if (upgrade != null) {
                        // The upgrade data is saved only when the configuration includes it.
                        UserStatus.getInstance().saveUpgrade(upgrade);
                    }
                    if (!TextUtils.isEmpty(sysConfigBean.getData().getUser_sex_status())) {
                        mSexStatus = sysConfigBean.getData().getUser_sex_status();
                    }
                    // Configuration, user info and the auto_login flag are all stored before
                    // navigating, so the next screen can read them.
                    UserStatus.getInstance().saveConfiguration(systemConfigurationBean);
                    UserInfoUtils.getInstance().saveUserInfo(userInfoBean);
                    UserPrefs.getInstance().putBoolean("auto_login", true);
                    Intent intent = new Intent();
                    // If a sex is already selected, the user goes to this app's MainActivity.
                    // Otherwise the target is named by class in another package: mSexStatus "1"
                    // picks its main activity, and any other value picks its sex-selection
                    // activity.
                    if (UserStatus.isSexSelected()) {
                        intent.setClass(VestLoginPhoneActivity.this, MainActivity.class);
                    } else {
                        String activityName = "1".equals(mSexStatus) ? "com.obsavex.ksk.activity.MainActivity" : "com.obsavex.ksk.activity.SexSelectionActivity";
                        intent.setComponent(new ComponentName(VestLoginPhoneActivity.this, activityName));
                    }
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so back does not
                    // return to it after login.
                    finish();
                } else {
                    hideLoadingDialog();
                    Toast.makeText(getApplicationContext(), sysConfigBean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Object reasonObj) {
                hideLoadingDialog();
                Toast.makeText(VestLoginPhoneActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }, "post", maps, "api/User.Info/getConfig");
    }

    /**
     * The parameter shadows the field of the same name; both callers pass that field.
     */
    private void getVerificationCode(String phoneNumber) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("phone", phoneNumber);
        showLoadingDialog();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object reasonObj) {
                hideLoadingDialog();
                Toast.makeText(getApplicationContext(), "获取验证码失败，请重试！", Toast.LENGTH_LONG).show();
                tvGetVerificationCode.setEnabled(true);
                tvGetVerificationCode.setText("重新发送");
            }

            @Override
            public void onSuccess(Object resultObj) {
                hideLoadingDialog();
                BaseBean baseBean = gson.fromJson((String) resultObj, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    // After a successful send, the button stays disabled until the countdown's
                    // onFinish enables it. The keyboard and focus are moved to the code view so
                    // the user can type right away.
                    tvGetVerificationCode.setEnabled(false);
                    showKeyboard();
                    startTimer();
                    requestFocus();
                } else {
                    Toast.makeText(VestLoginPhoneActivity.this, baseBean.getMsg(), Toast.LENGTH_LONG).show();
                    // A non-"0" reply enables the button again without starting the countdown, so
                    // the user can retry at once.
                    tvGetVerificationCode.setEnabled(true);
                }
            }
        }, "post", maps, "api/User.Account/getphonecode");
    }

    private void requestFocus() {
        // Making the edit text focusable in touch mode lets requestFocus succeed on a touch
        // screen, where plain focusability is not enough.
        verifyCodeView.getEditText().setFocusable(true);
        verifyCodeView.getEditText().setFocusableInTouchMode(true);
        verifyCodeView.getEditText().requestFocus();
        verifyCodeView.getEditText().findFocus();
    }

    private void showKeyboard() {
        // 延时300毫秒后弹出软键盘
        verifyCodeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //弹软键盘的代码
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The input method service can be absent, so the keyboard is only shown when the
                // manager exists.
                if (imm != null) {
                    imm.showSoftInput(verifyCodeView.getEditText(), 0);
                }
            }
        }, 300);
    }

    private void startTimer() {
        // The tick callback counts down this field instead of using millisUntilFinished, so it
        // must be reset to 60 before every start.
        seconds = 60;
        // The timer is created once and restarted on later sends, so a resend reuses the same
        // callbacks.
        if (timer == null) {
            // With 60000 ms and 1000 ms ticks, the first tick fires right after start and shows
            // 59; the count then falls once per second until onFinish restores the label.
            timer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    seconds--;
                    tvGetVerificationCode.setText("重新发送（" + seconds + "秒）");
                }

                @Override
                public void onFinish() {
                    tvGetVerificationCode.setEnabled(true);
                    tvGetVerificationCode.setText("获取验证码");
                }
            };
        }
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and onFinish from updating the button of a destroyed
        // activity.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void showCancellationPhoneDialog() {
        // The dialog is built once and reused, while both listeners are set again each time it is
        // shown.
        if (messageDialog == null) {
            messageDialog = new MsgDialog(VestLoginPhoneActivity.this, getString(R.string.recall_title), getString(R.string.recall_message), true);
        }
        messageDialog.setCancelListener(view -> {
            messageDialog.dismiss();
            //恢复成新帐户
            HashMap<String, Object> maps = new HashMap<>();
            // phoneNumber and code are read when the button is clicked, so the values come from
            // the latest login attempt.
            maps.put("phone", phoneNumber);
            maps.put("code", code);
            maps.put("handle", "new");//new 新用户 old恢复账户
            maps.put("need_select_sex", "1");
            setLogin(maps);
        });
        messageDialog.setOnClickOkListener(view -> {
            messageDialog.dismiss();
            //恢复成老帐户
            HashMap<String, Object> maps = new HashMap<>();
            maps.put("phone", phoneNumber);
            maps.put("code", code);
            maps.put("handle", "old");
            maps.put("need_select_sex", "1");
            setLogin(maps);
        });
        messageDialog.show();
    }

    private void setLogin(HashMap<String, Object> maps) {
        // Posts to the same phone-login endpoint as the code view, with the map built by the
        // dialog including its handle entry. The response is handled the same way: "0" continues
        // to the configuration request, and another 1028 reopens the dialog.
        showLoadingDialog();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object reasonObj) {
                hideLoadingDialog();
                Toast.makeText(VestLoginPhoneActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object resultObj) {
                hideLoadingDialog();
                if (resultObj != null) {
                    JsonParser gson = new JsonParser();
                    Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                    }.getType();
                    BaseBean<UserInfoBean> bean = gson.fromJson((String) resultObj, type);
                    if ("0".equals(bean.getCode())) {
                        userInfoBean = bean.getData();
                        UserPrefs.getInstance().putString("user_token", userInfoBean.getToken());
                        UserPrefs.getInstance().putString("user_uid", userInfoBean.getUid());
                        getSystemConfiguration();
                    } else if (bean.getCode().equals("1028")) {
                        showCancellationPhoneDialog();
                    } else {
                        Toast.makeText(VestLoginPhoneActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Covers a null result: the loading dialog is closed again and nothing else
                    // happens.
                    hideLoadingDialog();
                }
            }


        }, "post", maps, "api/User.Account/loginByPhone");
    }


}
