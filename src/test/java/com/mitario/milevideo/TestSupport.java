package com.mitario.milevideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okrx.RxAdapter;
import com.mitario.milevideo.MiLeApplication.MileApplication;
import com.mitario.milevideo.ui.LoginActivity;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.RegexUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import rx.Observable;
import rx.plugins.RxJavaHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the backend stand-in, signed-in users, screens, and waiting for rx answers. */
public final class TestSupport {
    static final String VIDEO = "https://api.backend.example/tock-api/files/video.mp4";
    private static final Random RANDOM = new Random();
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private TestSupport() {
    }

    /**
     * Per test: frames follow the clock (else the Home tab's five-minute countdown runs through every idle), the feed's video
     * plays, ButterKnife's static click debounce is on again; afterwards the screens started through start() are destroyed.
     */
    public static final class Screens extends ExternalResource {
        @Override
        protected void before() throws Exception {
            ShadowChoreographer.setPaused(true);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MileApplication.getProxy(ctx()).getProxyUrl(VIDEO)),
                    new ShadowMediaPlayer.MediaInfo(60_000, 100));
            Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.setBoolean(null, true);
        }

        @Override
        protected void after() {
            for (ActivityController<?> c : OPEN) {
                c.pause().stop().destroy();
            }
            OPEN.clear();
        }
    }

    public static Context ctx() {
        BackendServer.ensureStarted();
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, the clock 20 ms a step (frames follow it), until the condition holds (rx answers come from other threads). */
    public static void await(Callable<Boolean> condition) {
        await(20, condition);
    }

    public static void await(long stepMillis, Callable<Boolean> condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        try {
            while (System.nanoTime() < end) {
                idle(stepMillis);
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in 10 s");
    }

    /** A test step that may throw. */
    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the network down: each request it makes fails at once, as for a host that can't be reached. */
    public static void offline(Step step) throws Exception {
        RxJavaHooks.setOnObservableStart((o, onSubscribe) -> (Observable.OnSubscribe<String>) s -> s.onError(new UnknownHostException()));
        try {
            step.run();
        } finally {
            RxJavaHooks.reset();
        }
    }

    public static void idle() {
        idle(20);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        OPEN.add(c);
        return c;
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return build(cls, intent).get();
    }

    /** The launcher screen, started from the package's launch intent. */
    public static LoginActivity launch() throws Exception {
        Intent launch = ctx().getPackageManager().getLaunchIntentForPackage(ctx().getPackageName());
        assertNotNull(launch);
        assertSame(LoginActivity.class, Class.forName(launch.getComponent().getClassName()));
        return start(LoginActivity.class, launch);
    }

    public static void click(View v) {
        v.performClick();
        idle();
    }

    /** Taps a view and answers the Intent it starts (some start only after an answer). */
    public static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Taps a view and opens the screen it starts, checking its class. */
    public static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        return open(cls, tap(from, id));
    }

    public static MainActivity myTab() {
        return myTab(start(MainActivity.class, null));
    }

    /** Shows MainActivity's My tab and waits for MyFragment's user info. */
    public static MainActivity myTab(MainActivity main) {
        main.findViewById(R.id.bt_my).performClick();
        await(() -> main.findViewById(R.id.text_level) != null && text(main, R.id.text_level).startsWith("S"));
        return main;
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return root == null ? null : ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String call(Observable<String> request) {
        return request.toBlocking().first();
    }

    public static JsonObject json(Observable<String> request) {
        return JsonParser.parseString(call(request)).getAsJsonObject();
    }

    public static int code(Observable<String> request) {
        return json(request).get("code").getAsInt();
    }

    public static String newMobile() {
        return "0812" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    public static JSONObject body(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Asks the backend for an SMS code as the login screen does and answers the code it logged. */
    public static String smsCode(String mobile) throws Exception {
        assertEquals(0, code(HttpNetUtil.getVcode(body("mobile", mobile, "sign", RegexUtil.getVcodeSign(mobile, "1", RegexUtil.getKey()), "smsType", "1"))));
        return BackendServer.lastSmsCode(mobile);
    }

    public static String signUpAndLogin() throws Exception {
        return signUpAndLogin("");
    }

    /** Registers a new mobile under the invite code, logs in and stores the token, the login flag and the mobile; answers the mobile. */
    public static String signUpAndLogin(String inviteCode) throws Exception {
        Context ctx = ctx();
        PreferenceUtil.setStringValue(ctx, "tokenLogin", "");
        String mobile = newMobile();
        String sms = smsCode(mobile);
        assertEquals(0, code(HttpNetUtil.regist(body("inviteCode", inviteCode, "mobile", mobile, "smsCode", sms, "smsType", "1"))));
        JsonObject login = json(HttpNetUtil.login(body("equNum", "test-device", "mobile", mobile, "password", sms)));
        assertEquals(0, login.get("code").getAsInt());
        PreferenceUtil.setStringValue(ctx, "tokenLogin", login.getAsJsonObject("data").get("token").getAsString());
        PreferenceUtil.setBooleanValue(ctx, "isLogin", true);
        PreferenceUtil.setStringValue(ctx, "userMobile", mobile);
        return mobile;
    }

    /** Uploads a file as ChangeHeadActivity and CetificationActivity do; answers the stored file's URL. */
    public static String upload(File file) {
        return json(OkGo.<String>post(HttpNetUtil.getUrl()).headers("token", PreferenceUtil.getStringValue(ctx(), "tokenLogin"))
                .params("file", file).getCall(StringConvert.create(), RxAdapter.<String>create())).get("data").getAsString();
    }

    /** Certifies the signed-in user as CetificationActivity does: ID photo upload + idTest, then (face) headTest. */
    public static void certify(boolean face) throws Exception {
        File photo = File.createTempFile("idcard", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        assertEquals(0, code(HttpNetUtil.idTest(upload(photo))));
        if (face) {
            assertEquals(0, code(HttpNetUtil.headTest("liveness-" + System.nanoTime())));
        }
    }

    /** A new signed-in user with ID and face certified; answers the mobile. */
    public static String certifiedUser() throws Exception {
        String mobile = signUpAndLogin();
        certify(true);
        return mobile;
    }
}
