/*
 * Runs VestLoginPhoneActivity against the server held by ServerRule. Opening the screen with a
 * phone extra requests a code, and the code the server recorded is then typed into VerifyCodeView.
 * The tests check the stored prefs, the config, the toasts and the next activity. The helpers
 * chain in that order: open waits for the code request to settle, enter types a code, and login or
 * recallDialog wait for the outcome. UserPrefs and AppConfig are singletons that the tests read
 * after each step.
 */
package com.obsavex.majiabao.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.obsavex.kskhx.AppConfig;
import cn.obsavex.kskhx.UserPrefs;

import com.obsavex.ksk.testing.ServerRule;
import com.obsavex.majiabao.R;
import com.obsavex.majiabao.view.MsgDialog;
import com.obsavex.majiabao.view.VerifyCodeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.ApiServer;
import stubserver.LoginApi;

@RunWith(RobolectricTestRunner.class)
public class VestLoginPhoneActivityTest {

    private static final String PHONE = "13800000001";

    /**
     * The rule's server is read through LoginApi.of for sent codes and config, and through
     * accountByPhone and createAccount for accounts.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    private VestLoginPhoneActivity open(String phone) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VestLoginPhoneActivity.class)
                .putExtra("phone_login", phone);
        VestLoginPhoneActivity activity = Robolectric.buildActivity(VestLoginPhoneActivity.class, intent).setup().get();
        TextView button = activity.findViewById(R.id.tvGetVerificationCode);
        // A disabled button means the code went out and the countdown is running. A toast means
        // the request was refused or failed. Either one ends the wait.
        ServerRule.await(() -> !button.isEnabled() || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    private void enter(VestLoginPhoneActivity activity, String code) {
        ((VerifyCodeView) activity.findViewById(R.id.verify_code_view)).getEditText().setText(code);
    }

    private Intent login(String phone) throws Exception {
        VestLoginPhoneActivity activity = open(phone);
        enter(activity, LoginApi.of(rule.server).sentCode(phone));
        // The activity finishes after a successful login, so the intent it started is read only
        // after that.
        ServerRule.await(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(VestLoginPhoneActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithACodeSentAndCountsDown() throws Exception {
        VestLoginPhoneActivity activity = open(PHONE);
        assertEquals("已发送验证码至 " + PHONE, text(activity, R.id.tv_phone_tip));
        assertEquals(4, LoginApi.of(rule.server).sentCode(PHONE).length());
        // 59 seconds remain by the time open returns. Idling 61 seconds lets the countdown end and
        // restore the first label.
        assertEquals("重新发送（59秒）", text(activity, R.id.tvGetVerificationCode));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(activity, R.id.tvGetVerificationCode));
        assertTrue(activity.findViewById(R.id.tvGetVerificationCode).isEnabled());
    }

    @Test
    public void aRefusedOrFailedCodeRequestLetsTheUserRetry() throws Exception {
        VestLoginPhoneActivity activity = open("123");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.tvGetVerificationCode).isEnabled());

        // Port 1 on the loopback address makes the next code request fail to connect.
        AppConfig.getInstance().put("api_base", "http://127.0.0.1:1/");
        // Without the reset, the earlier toast would end open's wait before the new request
        // settles.
        ShadowToast.reset();
        activity = open(PHONE);
        assertEquals("获取验证码失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertEquals("重新发送", text(activity, R.id.tvGetVerificationCode));
        assertTrue(activity.findViewById(R.id.tvGetVerificationCode).isEnabled());
    }

    @Test
    public void theSentCodeLogsInAndOpensTheScreenTheSexStatusNames() throws Exception {
        Intent next = login(PHONE);
        ApiServer.Account account = rule.server.accountByPhone(PHONE);
        assertEquals(account.token, UserPrefs.getInstance().getString("user_token", ""));
        assertEquals(account.uid, UserPrefs.getInstance().getString("user_uid", ""));
        assertTrue(UserPrefs.getInstance().getBoolean("auto_login", false));
        assertTrue(AppConfig.getInstance().getBoolean("hasSaveConfigInfo", false));
        // The home screen fetches no config once it is saved: the login stores what it would.
        assertEquals("60", AppConfig.getInstance().getString("reply_time_limit", ""));
        assertEquals("1", AppConfig.getInstance().getString("serverVersionCode", ""));
        assertEquals("com.obsavex.ksk.activity.SexSelectionActivity", next.getComponent().getClassName());

        // Each later login reuses the same account. Setting the config's user_sex_status to 1, and
        // then the account's gender to 2, each change which screen follows.
        LoginApi.of(rule.server).config.put("user_sex_status", "1");
        assertEquals("com.obsavex.ksk.activity.MainActivity", login(PHONE).getComponent().getClassName());

        account.info.put("gender", "2");
        assertEquals(com.obsavex.majiabao.activity.MainActivity.class.getName(), login(PHONE).getComponent().getClassName());
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        VestLoginPhoneActivity activity = open(PHONE);
        // Picks a code that is sure to differ from the sent one: 1111 when the server sent 0000,
        // otherwise 0000.
        enter(activity, LoginApi.of(rule.server).sentCode(PHONE).equals("0000") ? "1111" : "0000");
        ServerRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("", UserPrefs.getInstance().getString("user_token", ""));
    }

    private MsgDialog recallDialog(String phone) throws Exception {
        VestLoginPhoneActivity activity = open(phone);
        enter(activity, LoginApi.of(rule.server).sentCode(phone));
        // A cancelled account makes the code login show this dialog, so the helper waits for the
        // dialog rather than for the activity to finish.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof MsgDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MsgDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aCancelledAccountIsRestoredOrReplacedAsTheUserChooses() throws Exception {
        ApiServer.Account old = rule.server.createAccount(PHONE);
        old.info.put("cancelled", "1");
        MsgDialog dialog = recallDialog(PHONE);
        assertEquals("账号已注销", ((TextView) dialog.findViewById(R.id.tv_msg_title)).getText().toString());
        // The cancel button leads to a new account: the dialog closes, and the stored uid differs
        // from the cancelled one.
        dialog.findViewById(R.id.tv_msg_cancel).performClick();
        ServerRule.await(() -> !UserPrefs.getInstance().getString("user_uid", "").isEmpty());
        assertFalse(dialog.isShowing());
        assertNotEquals(old.uid, UserPrefs.getInstance().getString("user_uid", ""));

        String other = "13800000002";
        rule.server.createAccount(other).info.put("cancelled", "1");
        // The ok button restores the second cancelled account: its uid is stored and the server
        // drops its cancelled flag.
        recallDialog(other).findViewById(R.id.tv_msg_ok).performClick();
        ServerRule.await(() -> rule.server.accountByPhone(other).uid.equals(UserPrefs.getInstance().getString("user_uid", "")));
        assertFalse(rule.server.accountByPhone(other).info.containsKey("cancelled"));
    }
}
