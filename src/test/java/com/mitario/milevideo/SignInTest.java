package com.mitario.milevideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mitario.milevideo.ui.ForgetPwdActivity;
import com.mitario.milevideo.ui.LoginActivity;
import com.mitario.milevideo.ui.RegistActivity;
import com.mitario.milevideo.ui.SetingActivity;
import com.mitario.milevideo.ui.fragment.FinishPwdActivity;
import com.mitario.milevideo.ui.fragment.MyFragment;
import com.mitario.milevideo.ui.fragment.PersonalZhengceActivity;
import com.mitario.milevideo.ui.fragment.ShouyeFragment;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.RegexUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

import backend.BackendServer;

import static com.mitario.milevideo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, SMS codes, the privacy text, registering, a forgotten password, the main screen and an
 * expired login, from the launcher on the backend stand-in, plus the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public final Screens screens = new Screens();

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the toast the click gives. */
    private static void clickToasts(Activity a, int id, String toast) throws Exception {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        await(() -> toast.equals(toast()));
    }

    private static String str(int res) {
        return ctx().getString(res);
    }

    private static void assertSignedIn(String mobile) {
        Context c = ctx();
        assertTrue(PreferenceUtil.getBooleanValue(c, "isLogin"));
        assertEquals(mobile, PreferenceUtil.getStringValue(c, "userMobile"));
        assertEquals(mobile, PreferenceUtil.getStringValue(c, "userNickName"));
        assertFalse(PreferenceUtil.getStringValue(c, "userId").isEmpty());
        assertEquals(mobile, json(HttpNetUtil.getUserInfos()).getAsJsonObject("data").getAsJsonObject("user").get("mobile").getAsString());
    }

    private static void signOut() {
        PreferenceUtil.setStringValue(ctx(), "tokenLogin", "");
        PreferenceUtil.setBooleanValue(ctx(), "isLogin", false);
    }

    private static LoginActivity login(LoginActivity a, String mobile, String password) {
        type(a, R.id.edit_phone, mobile);
        type(a, R.id.edit_vcode, password);
        return a;
    }

    @Test
    public void loginToastsEachBadFieldAndOpensMain() throws Exception {
        String mobile = signUpAndLogin();
        signOut();
        LoginActivity a = launch();
        clickToasts(a, R.id.bt_login_regist, str(R.string.please_input_phone));
        clickToasts(login(a, "0712345678", ""), R.id.bt_login_regist, str(R.string.wrong_nums));
        clickToasts(login(a, mobile, ""), R.id.bt_login_regist, str(R.string.please_input_pwd));
        String msg = json(HttpNetUtil.login(body("equNum", "x", "mobile", mobile, "password", "wrong"))).get("msg").getAsString();
        clickToasts(login(a, mobile, "wrong"), R.id.bt_login_regist, msg);
        assertFalse(PreferenceUtil.getBooleanValue(ctx(), "isLogin"));

        login(a, mobile, BackendServer.lastSmsCode(mobile));
        open(a, R.id.bt_login_regist, MainActivity.class);
        assertTrue(a.isFinishing());
        assertSignedIn(mobile);
    }

    @Test
    public void smsCodeReachesTheBackendAndCountsDown() throws Exception {
        // frames run at once and never move the clock: it moves only where the test says (no MainActivity here)
        ShadowChoreographer.setPaused(false);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ZERO);
        LoginActivity a = launch();
        String mobile = newMobile();
        type(a, R.id.edit_phone, mobile);
        a.findViewById(R.id.text_v_code).performClick();
        await(0, () -> text(a, R.id.text_v_code).startsWith(str(R.string.re_sub)));
        assertNotNull(BackendServer.lastSmsCode(mobile));
        assertEquals(str(R.string.re_sub) + "(120)", text(a, R.id.text_v_code));
        assertFalse(a.findViewById(R.id.text_v_code).isEnabled());
        idle(1000);
        assertEquals(str(R.string.re_sub) + "(119)", text(a, R.id.text_v_code));
        idle(118_000);
        assertEquals(str(R.string.re_sub) + "(1)", text(a, R.id.text_v_code));
        idle(1000);
        assertEquals(str(R.string.get_vcode), text(a, R.id.text_v_code));
        assertTrue(a.findViewById(R.id.text_v_code).isEnabled());
    }

    @Test
    public void agreementOpensThePrivacyText() throws Exception {
        PersonalZhengceActivity p = open(launch(), R.id.text_agreement, PersonalZhengceActivity.class);
        try (InputStream in = ctx().getResources().openRawResource(R.raw.personal_text)) {
            String raw = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertFalse(raw.trim().isEmpty());
            assertEquals(raw, text(p, R.id.personal_zhengce));
        }
    }

    /** The "done when": register from the launcher, log out, reset the password, log back in. */
    @Test
    public void newPhoneRegistersLogsOutResetsPasswordAndLogsIn() throws Exception {
        signUpAndLogin();
        String inviteCode = json(HttpNetUtil.inviteUser()).getAsJsonObject("data").get("inviteCode").getAsString();
        signOut();
        LoginActivity login = launch();
        RegistActivity r = open(login, R.id.text_regist, RegistActivity.class);
        clickToasts(r, R.id.bt_regist, str(R.string.please_input_phone));
        type(r, R.id.edit_phone, "08123");
        clickToasts(r, R.id.text_v_code, str(R.string.wrong_nums));
        String mobile = newMobile();
        type(r, R.id.edit_phone, mobile);
        clickToasts(r, R.id.bt_regist, str(R.string.please_input_vcode));
        r.findViewById(R.id.text_v_code).performClick();
        await(() -> BackendServer.lastSmsCode(mobile) != null && !r.findViewById(R.id.text_v_code).isEnabled());
        type(r, R.id.edit_vcode, BackendServer.lastSmsCode(mobile));
        type(r, R.id.edit_invite_code, "1");
        clickToasts(r, R.id.bt_regist, json(HttpNetUtil.checkInviteCode("1")).get("msg").getAsString());
        type(r, R.id.edit_invite_code, inviteCode);
        MainActivity main = open(r, R.id.bt_regist, MainActivity.class);
        assertTrue(r.isFinishing());
        assertTrue(login.isFinishing());
        assertSignedIn(mobile);

        // Log out: My tab -> settings -> logout.
        main.findViewById(R.id.bt_my).performClick();
        idle();
        SetingActivity set = open(main, R.id.img_set, SetingActivity.class);
        login = open(set, R.id.bt_login_out, LoginActivity.class);
        assertTrue(main.isFinishing() && set.isFinishing());
        assertFalse(PreferenceUtil.getBooleanValue(ctx(), "isLogin"));

        ForgetPwdActivity f = open(login, R.id.text_forget_pwd, ForgetPwdActivity.class);
        clickToasts(f, R.id.bt_next, str(R.string.please_input_phone));
        type(f, R.id.edit_phone, "0812345678901234");
        clickToasts(f, R.id.bt_next, str(R.string.wrong_nums));
        type(f, R.id.edit_phone, mobile);
        clickToasts(f, R.id.bt_next, str(R.string.please_input_vcode));
        f.findViewById(R.id.text_v_code).performClick();
        String before = BackendServer.lastSmsCode(mobile);
        await(() -> !before.equals(BackendServer.lastSmsCode(mobile)));
        type(f, R.id.edit_vcode, "000000");
        clickToasts(f, R.id.bt_next, "Kode verifikasi salah");
        String sms = BackendServer.lastSmsCode(mobile);
        type(f, R.id.edit_vcode, sms);
        FinishPwdActivity fin = open(f, R.id.bt_next, FinishPwdActivity.class);
        assertEquals(mobile, fin.getIntent().getStringExtra("mobile"));
        assertEquals(sms, fin.getIntent().getStringExtra("vcode"));
        clickToasts(fin, R.id.finish_pwd, str(R.string.please_input_pwd));
        type(fin, R.id.edit_pwd, "rahasia123");
        fin.findViewById(R.id.finish_pwd).performClick();
        await(() -> fin.isFinishing() && f.isFinishing());

        login(login, mobile, "rahasia123");
        open(login, R.id.bt_login_regist, MainActivity.class);
        assertSignedIn(mobile);
    }

    @Test
    public void mainAsksForTheAgreementSwitchesTabsAndWarnsBeforeExit() throws Exception {
        signUpAndLogin();
        MainActivity main = start(MainActivity.class, null);
        await(() -> agreementDialog() != null);
        Dialog agreement = agreementDialog();
        agreement.findViewById(R.id.argee).performClick();
        await(() -> !agreement.isShowing());
        assertEquals(1, json(HttpNetUtil.getUserInfos()).getAsJsonObject("data").getAsJsonObject("user").get("agreement").getAsInt());
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());

        main.findViewById(R.id.bt_my).performClick();
        idle();
        assertTrue(shown(main, MyFragment.class) && !shown(main, ShouyeFragment.class));
        main.findViewById(R.id.bt_shouye).performClick();
        idle();
        assertTrue(shown(main, ShouyeFragment.class) && !shown(main, MyFragment.class));

        ShadowToast.reset();
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(str(R.string.double_click_exit), toast());
        assertFalse(main.isFinishing());

        signUpAndLogin();
        MainActivity other = start(MainActivity.class, null);
        await(() -> agreementDialog() != null && agreementDialog() != agreement);
        agreementDialog().findViewById(R.id.not_argee).performClick();
        assertTrue(other.isFinishing());
    }

    private static Dialog agreementDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.argee) != null ? d : null;
    }

    private static boolean shown(FragmentActivity a, Class<?> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.isAdded() && !f.isHidden();
            }
        }
        return false;
    }

    @Test
    public void expiredLoginClosesEveryScreenAndOpensLogin() throws Exception {
        signUpAndLogin();
        PreferenceUtil.setStringValue(ctx(), "tokenLogin", "expired-token");
        PersonalZhengceActivity other = start(PersonalZhengceActivity.class, null);
        ShadowToast.reset();
        MainActivity main = start(MainActivity.class, null);
        await(() -> str(R.string.your_login_info_out).equals(toast()));
        assertFalse(PreferenceUtil.getBooleanValue(ctx(), "isLogin"));
        assertTrue(main.isFinishing() && other.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void regexRules() {
        assertTrue(RegexUtil.isFMobile("081234567890"));
        assertTrue(RegexUtil.isFMobile("08123456789"));
        assertFalse(RegexUtil.isFMobile("0712345678"));
        assertFalse(RegexUtil.isFMobile("0812345"));
        assertFalse(RegexUtil.isFMobile("08123456789a"));
        assertEquals("3ac4b6388d976c5b9c0f5e62627cfc92", RegexUtil.getVcodeSign("081234567890", "1", RegexUtil.getKey()));
        assertFalse(RegexUtil.getVcodeSign("081234567890", "1", RegexUtil.getKey()).equals(RegexUtil.getVcodeSign("081234567891", "1", RegexUtil.getKey())));
        assertEquals("081****7890", RegexUtil.HideMobile("081234567890"));
        assertEquals("12345", RegexUtil.HideMobile("12345"));
        assertEquals("120", RegexUtil.getInt("120.0"));
        assertEquals("7", RegexUtil.getInt("7"));
        assertEquals("https://a.example/v.mp4", RegexUtil.resultUrl("https://a.example/v.mp4?sign=1&t=2"));
    }
}
