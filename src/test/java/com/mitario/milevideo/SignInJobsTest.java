package com.mitario.milevideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mitario.milevideo.MiLeApplication.MileApplication;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static com.mitario.milevideo.TestSupport.body;
import static com.mitario.milevideo.TestSupport.code;
import static com.mitario.milevideo.TestSupport.ctx;
import static com.mitario.milevideo.TestSupport.json;
import static com.mitario.milevideo.TestSupport.newMobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2-J7 and J29 from the launcher, on the backend stand-in, plus the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    @Before
    public void setUp() {
        // frames follow the clock, so the feed's five-minute countdown doesn't run through every idle
        ShadowChoreographer.setPaused(true);
        // the feed behind MainActivity plays its video as a device would
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MileApplication.getProxy(ctx()).getProxyUrl("https://api.backend.example/tock-api/files/video.mp4")),
                new ShadowMediaPlayer.MediaInfo(60_000, 100));
    }

    /** Waits for the condition, moving the clock 20 ms a step so that layout passes (and what waits on them) run. */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        do {
            assertTrue("condition not met in 10 s", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (!condition.call());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks and waits for the toast the click gives. */
    private static void clickToasts(Activity a, int id, String toast) throws Exception {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String str(int res) {
        return ctx().getString(res);
    }

    /** Clicks and opens the screen the click starts, checking its class. */
    private static <T extends Activity> T clickOpens(Activity a, int id, Class<T> cls) throws Exception {
        a.findViewById(id).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        idle();
        return Robolectric.buildActivity(cls, next[0]).setup().get();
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
        String mobile = TestSupport.signUpAndLogin();
        signOut();
        LoginActivity a = AppStartsTest.launch();
        clickToasts(a, R.id.bt_login_regist, str(R.string.please_input_phone));
        clickToasts(login(a, "0712345678", ""), R.id.bt_login_regist, str(R.string.wrong_nums));
        clickToasts(login(a, mobile, ""), R.id.bt_login_regist, str(R.string.please_input_pwd));
        String msg = json(HttpNetUtil.login(body("equNum", "x", "mobile", mobile, "password", "wrong"))).get("msg").getAsString();
        clickToasts(login(a, mobile, "wrong"), R.id.bt_login_regist, msg);
        assertFalse(PreferenceUtil.getBooleanValue(ctx(), "isLogin"));

        login(a, mobile, BackendServer.lastSmsCode(mobile));
        clickOpens(a, R.id.bt_login_regist, MainActivity.class);
        assertTrue(a.isFinishing());
        assertSignedIn(mobile);
    }

    @Test
    public void smsCodeReachesTheBackendAndCountsDown() throws Exception {
        ShadowChoreographer.setPaused(false); // the clock moves only where the test says (no MainActivity here)
        LoginActivity a = AppStartsTest.launch();
        String mobile = newMobile();
        type(a, R.id.edit_phone, mobile);
        a.findViewById(R.id.text_v_code).performClick();
        TestSupport.await(() -> text(a, R.id.text_v_code).startsWith(str(R.string.re_sub)));
        assertNotNull(BackendServer.lastSmsCode(mobile));
        assertEquals(str(R.string.re_sub) + "(120)", text(a, R.id.text_v_code));
        assertFalse(a.findViewById(R.id.text_v_code).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(str(R.string.re_sub) + "(119)", text(a, R.id.text_v_code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(118));
        assertEquals(str(R.string.re_sub) + "(1)", text(a, R.id.text_v_code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(str(R.string.get_vcode), text(a, R.id.text_v_code));
        assertTrue(a.findViewById(R.id.text_v_code).isEnabled());
    }

    @Test
    public void agreementOpensThePrivacyText() throws Exception {
        PersonalZhengceActivity p = clickOpens(AppStartsTest.launch(), R.id.text_agreement, PersonalZhengceActivity.class);
        try (InputStream in = ctx().getResources().openRawResource(R.raw.personal_text)) {
            String raw = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertFalse(raw.trim().isEmpty());
            assertEquals(raw, text(p, R.id.personal_zhengce));
        }
    }

    /** The "done when": register from the launcher, log out, reset the password, log back in. */
    @Test
    public void newPhoneRegistersLogsOutResetsPasswordAndLogsIn() throws Exception {
        TestSupport.signUpAndLogin();
        String inviteCode = json(HttpNetUtil.inviteUser()).getAsJsonObject("data").get("inviteCode").getAsString();
        signOut();
        LoginActivity login = AppStartsTest.launch();
        RegistActivity r = clickOpens(login, R.id.text_regist, RegistActivity.class);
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
        MainActivity main = clickOpens(r, R.id.bt_regist, MainActivity.class);
        assertTrue(r.isFinishing());
        assertTrue(login.isFinishing());
        assertSignedIn(mobile);

        // Log out: My tab -> settings -> logout.
        main.findViewById(R.id.bt_my).performClick();
        idle();
        SetingActivity set = clickOpens(main, R.id.img_set, SetingActivity.class);
        login = clickOpens(set, R.id.bt_login_out, LoginActivity.class);
        assertTrue(main.isFinishing() && set.isFinishing());
        assertFalse(PreferenceUtil.getBooleanValue(ctx(), "isLogin"));

        ForgetPwdActivity f = clickOpens(login, R.id.text_forget_pwd, ForgetPwdActivity.class);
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
        FinishPwdActivity fin = clickOpens(f, R.id.bt_next, FinishPwdActivity.class);
        assertEquals(mobile, fin.getIntent().getStringExtra("mobile"));
        assertEquals(sms, fin.getIntent().getStringExtra("vcode"));
        clickToasts(fin, R.id.finish_pwd, str(R.string.please_input_pwd));
        type(fin, R.id.edit_pwd, "rahasia123");
        fin.findViewById(R.id.finish_pwd).performClick();
        await(() -> fin.isFinishing() && f.isFinishing());

        login(login, mobile, "rahasia123");
        clickOpens(login, R.id.bt_login_regist, MainActivity.class);
        assertSignedIn(mobile);
    }

    @Test
    public void mainAsksForTheAgreementSwitchesTabsAndWarnsBeforeExit() throws Exception {
        TestSupport.signUpAndLogin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        assertEquals(str(R.string.double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        TestSupport.signUpAndLogin();
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        TestSupport.signUpAndLogin();
        PreferenceUtil.setStringValue(ctx(), "tokenLogin", "expired-token");
        PersonalZhengceActivity other = Robolectric.buildActivity(PersonalZhengceActivity.class).setup().get();
        ShadowToast.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> str(R.string.your_login_info_out).equals(ShadowToast.getTextOfLatestToast()));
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
