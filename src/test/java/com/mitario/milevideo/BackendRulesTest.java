/*
 * Robolectric tests that call the backend through the same HttpNetUtil requests the app makes,
 * with the login token kept in PreferenceUtil as the app keeps it. setUp empties the token so each
 * test starts without a login, and tests that need one call signUpAndLogin first. The tests check
 * the SMS signature and the 10021 answer for calls without a valid token. They also check that an
 * exchange or a cash-out above the coin balance is refused and leaves the balance untouched.
 */
package com.mitario.milevideo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.RegexUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.mitario.milevideo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The backend stand-in's rules the app rests on, called through HttpNetUtil as the app calls it. */
@RunWith(RobolectricTestRunner.class)
public class BackendRulesTest {
    @Before
    public void setUp() {
        PreferenceUtil.setStringValue(ctx(), "tokenLogin", "");
    }

    private static JsonObject coins() {
        // The data object of the getMiBi response, read afresh on each call so that balances
        // before and after a request can be compared.
        return json(HttpNetUtil.getMiBi()).getAsJsonObject("data");
    }

    @Test
    public void smsCodeNeedsTheRightSign() throws Exception {
        String mobile = newMobile();
        // A wrong sign is refused and no SMS code is stored for the number; the accepted sign
        // below is RegexUtil's MD5 of mobile, smsType and key.
        assertNotEquals(0, code(HttpNetUtil.getVcode(body("mobile", mobile, "sign", "bad-sign", "smsType", "1"))));
        assertNull(BackendServer.lastSmsCode(mobile));

        assertEquals(0, code(HttpNetUtil.getVcode(body("mobile", mobile, "sign", RegexUtil.getVcodeSign(mobile, "1", RegexUtil.getKey()), "smsType", "1"))));
        String sms = BackendServer.lastSmsCode(mobile);
        assertNotNull(sms);
        assertEquals(0, code(HttpNetUtil.checkVcode(body("mobile", mobile, "smsCode", sms, "smsType", "1"))));
        // The stored code with one more digit appended is refused, so checkVcode compares the
        // whole code.
        assertNotEquals(0, code(HttpNetUtil.checkVcode(body("mobile", mobile, "smsCode", sms + "1", "smsType", "1"))));
    }

    @Test
    public void privateCallsNeedAValidToken() throws Exception {
        // Both an empty and an unknown token give 10021.
        assertEquals(10021, code(HttpNetUtil.getMiBi()));
        PreferenceUtil.setStringValue(ctx(), "tokenLogin", "no-such-token");
        assertEquals(10021, code(HttpNetUtil.getMiBi()));

        String mobile = signUpAndLogin();
        assertEquals(0, code(HttpNetUtil.getMiBi()));
        // call returns the raw body: checkPhone answers false for the number just registered and
        // true for a new one, the latter even with no token.
        assertEquals("false", call(HttpNetUtil.checkPhone(mobile)));
        assertEquals(0, code(HttpNetUtil.loginOut()));
        // After loginOut the token still held in the preferences is refused, so the server ends
        // the session on its own side.
        assertEquals(10021, code(HttpNetUtil.getMiBi()));

        PreferenceUtil.setStringValue(ctx(), "tokenLogin", "");
        assertEquals("true", call(HttpNetUtil.checkPhone(newMobile())));
    }

    @Test
    public void exchangeRefusesWhenCoinsAreShort() throws Exception {
        signUpAndLogin();
        double coin = coins().get("coin").getAsDouble();
        JsonObject dear = null, cheap = null;
        for (JsonElement e : json(HttpNetUtil.getExchangeVipList()).getAsJsonArray("data")) {
            JsonObject tier = e.getAsJsonObject();
            double need = tier.get("needCoin").getAsDouble();
            // Picks the first tier costing more than the balance and the first affordable tier
            // with a positive price; with 50 coins and tiers of 30 and 100, cheap costs 30, dear
            // costs 100, and 20 coins remain after the exchange.
            if (need > coin && dear == null) dear = tier;
            if (need > 0 && need <= coin && cheap == null) cheap = tier;
        }
        assertNotNull(dear);
        assertNotNull(cheap);

        JSONObject tooMuch = new JSONObject().put("icon", dear.get("needCoin").getAsDouble()).put("vipId", dear.get("id").getAsString());
        assertNotEquals(0, code(HttpNetUtil.exchangeVip(tooMuch)));
        // A refused exchange leaves the balance unchanged; doubles are compared within 0.001.
        assertEquals(coin, coins().get("coin").getAsDouble(), 0.001);

        JSONObject enough = new JSONObject().put("icon", cheap.get("needCoin").getAsDouble()).put("vipId", cheap.get("id").getAsString());
        assertEquals(0, code(HttpNetUtil.exchangeVip(enough)));
        assertEquals(coin - cheap.get("needCoin").getAsDouble(), coins().get("coin").getAsDouble(), 0.001);
        JsonArray tasks = json(HttpNetUtil.getMsTaskList()).getAsJsonArray("data");
        // The accepted exchange leaves exactly one entry in the task list, with state 0.
        assertEquals(1, tasks.size());
        assertEquals(0, tasks.get(0).getAsJsonObject().get("state").getAsInt());
    }

    @Test
    public void getCashRefusesMoreThanTheBalance() throws Exception {
        signUpAndLogin();
        JsonObject before = coins();
        double coin = before.get("coin").getAsDouble();
        // The balance must be above 10 so that both the refused and the accepted amount below can
        // be tried.
        assertTrue(coin > 10);

        // One coin over the balance is refused and the balance does not move.
        assertNotEquals(0, code(HttpNetUtil.toGetcash(new JSONObject().put("coin", coin + 1))));
        assertEquals(coin, coins().get("coin").getAsDouble(), 0.001);

        assertEquals(0, code(HttpNetUtil.toGetcash(new JSONObject().put("coin", 10.0))));
        JsonObject after = coins();
        assertEquals(coin - 10, after.get("coin").getAsDouble(), 0.001);
        // Cashing out 10 moves them from coin to frozenCoin: 25 and 0 become 15 and 10.
        assertEquals(before.get("frozenCoin").getAsDouble() + 10, after.get("frozenCoin").getAsDouble(), 0.001);
        // The first row of page 1 of the deal details, limit 10 with two empty filters, has type 3
        // and state 1.
        JsonObject deal = json(HttpNetUtil.getDealDetailList(10, 1, "", "")).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(3, deal.get("type").getAsInt());
        assertEquals(1, deal.get("state").getAsInt());
    }
}
