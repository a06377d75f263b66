package com.mitario.milevideo;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.RegexUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.Random;
import java.util.concurrent.Callable;

import backend.BackendServer;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the backend stand-in, a signed-in user, and waiting for rx answers. */
public final class TestSupport {
    private static final Random RANDOM = new Random();

    private TestSupport() {
    }

    public static Context ctx() {
        BackendServer.ensureStarted();
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (rx answers arrive from a background thread). */
    public static void await(Callable<Boolean> condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        try {
            while (System.nanoTime() < end) {
                shadowOf(Looper.getMainLooper()).idle();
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

    /** Registers a new mobile, logs in and stores the token, the login flag and the mobile; answers the mobile. */
    public static String signUpAndLogin() throws Exception {
        Context ctx = ctx();
        PreferenceUtil.setStringValue(ctx, "tokenLogin", "");
        String mobile = newMobile();
        String sms = smsCode(mobile);
        assertEquals(0, code(HttpNetUtil.regist(body("inviteCode", "", "mobile", mobile, "smsCode", sms, "smsType", "1"))));
        JsonObject login = json(HttpNetUtil.login(body("equNum", "test-device", "mobile", mobile, "password", sms)));
        assertEquals(0, login.get("code").getAsInt());
        PreferenceUtil.setStringValue(ctx, "tokenLogin", login.getAsJsonObject("data").get("token").getAsString());
        PreferenceUtil.setBooleanValue(ctx, "isLogin", true);
        PreferenceUtil.setStringValue(ctx, "userMobile", mobile);
        return mobile;
    }
}
