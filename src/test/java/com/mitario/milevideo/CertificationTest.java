/*
 * Drives certification end to end: a freshly registered user taps the My tab's get-money entry,
 * which opens CetificationActivity instead of the deposit screen. The ID-card and liveness steps
 * are passed by running the activity each button starts for a result and feeding its result back.
 * Then a bank row and account number are bound. Each step's status text and toast are checked, and
 * the backend user info is read back to confirm idAuth, livingAuth and bankName were stored. After
 * MainActivity is paused and resumed, each of the seven gated entries must open its own screen. A
 * second test checks that the bind button refuses to send without a bank choice or an account
 * number.
 */
package com.mitario.milevideo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mitario.milevideo.ui.CetificationActivity;
import com.mitario.milevideo.ui.DepositActivity;
import com.mitario.milevideo.ui.HuoYueDuActivity;
import com.mitario.milevideo.ui.InviteActivity;
import com.mitario.milevideo.ui.MIBiActivity;
import com.mitario.milevideo.ui.MyTaskActivity;
import com.mitario.milevideo.ui.PersonalHuoyueNumActivity;
import com.mitario.milevideo.ui.VipCenterActivity;
import com.mitario.milevideo.ui.fragment.MyCameraActivity;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ai.advance.liveness.lib.LivenessActivity;

import static com.mitario.milevideo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Certification from the My tab through the ID camera, liveness and bank steps; then the gate is open. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    /**
     * GATED and SCREENS are parallel arrays: the entry at index i must open the class at index i,
     * so both need the same length and order (R.id.rel_getmoney at index 4 pairs with
     * DepositActivity).
     */
    private static final int[] GATED = {R.id.lin_mibi, R.id.lin_mytask, R.id.lin_vipcenter, R.id.rel_huoyue, R.id.rel_getmoney,
            R.id.rel_invite, R.id.rel_num};
    private static final Class<?>[] SCREENS = {MIBiActivity.class, MyTaskActivity.class, VipCenterActivity.class, HuoYueDuActivity.class,
            DepositActivity.class, InviteActivity.class, PersonalHuoyueNumActivity.class};

    @Rule
    public final Screens screens = new Screens();

    /** Runs the stand-in activity the host started for a result and hands its result back. */
    private static void runForResult(Activity host, Class<? extends Activity> expected) {
        // Takes the request the last click queued, and checks its component first, so a click that
        // started the wrong screen fails here rather than in a later await.
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), request.getComponent().getClassName());
        // The expected activity is built from the same request and created; whatever result code
        // and intent it holds afterwards are handed to the host's result handling, as if the user
        // had finished that screen.
        Activity standIn = Robolectric.buildActivity(expected, request).create().get();
        shadowOf(host).receiveResult(request, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
    }

    /**
     * The wait for six laid-out rows lets chooseBank find a view holder at any position 0 to 5;
     * before layout, findViewHolderForAdapterPosition returns null and the click would throw.
     */
    private static CetificationActivity openWithBanks(Intent intent) {
        CetificationActivity cert = start(CetificationActivity.class, intent);
        await(() -> ((RecyclerView) cert.findViewById(R.id.recyc_bank_list)).getChildCount() == 6);
        return cert;
    }

    /**
     * The bank is chosen by clicking the row's itemView; in the first test, position 2 is the row
     * that leads the bank status to end in "BRI".
     */
    private static void chooseBank(CetificationActivity cert, int position) {
        ((RecyclerView) cert.findViewById(R.id.recyc_bank_list)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void newAccountCertifiesAndTheGatedEntriesOpen() throws Exception {
        signUpAndLogin();
        ActivityController<MainActivity> main = build(MainActivity.class, null);
        // tap returns the intent the click started; for an account not yet certified, get-money
        // leads to certification.
        Intent open = tap(myTab(main.get()), R.id.rel_getmoney);
        assertEquals(CetificationActivity.class.getName(), open.getComponent().getClassName());
        CetificationActivity cert = openWithBanks(open);
        // A new account shows the not-certified and not-bound texts before any step runs.
        assertEquals(ctx().getString(R.string.no_renzheng), text(cert, R.id.text_id_state));
        assertEquals(ctx().getString(R.string.no_bind), text(cert, R.id.text_bank_state));

        cert.findViewById(R.id.bt_id_card).performClick();
        // The ID-card state text changes only after the camera result is handled, hence the await
        // instead of a direct assert.
        runForResult(cert, MyCameraActivity.class);
        await(() -> text(cert, R.id.text_id_state).equals(ctx().getString(R.string.have_renzheng)));
        assertEquals(ctx().getString(R.string.id_test_success), toast());

        cert.findViewById(R.id.bt_face).performClick();
        runForResult(cert, LivenessActivity.class);
        await(() -> text(cert, R.id.text_face_state).equals(ctx().getString(R.string.have_renzheng)));

        // Both a bank choice and a typed number are needed before the bind click sends anything
        // (see the second test).
        chooseBank(cert, 2);
        ((EditText) cert.findViewById(R.id.edit_bank_nums)).setText("1234567890");
        cert.findViewById(R.id.bt_bind_bank).performClick();
        await(() -> text(cert, R.id.text_bank_state).endsWith("BRI 1234567890"));
        assertEquals(ctx().getString(R.string.bind_bank_success), toast());

        // Reading the user info back shows the three steps were stored by the backend, not only
        // shown; the account number is also kept locally under bankNums.
        JsonObject data = json(HttpNetUtil.getUserInfos()).getAsJsonObject("data");
        assertEquals(1, data.getAsJsonObject("userInfo").get("idAuth").getAsInt());
        assertEquals(1, data.getAsJsonObject("userInfo").get("livingAuth").getAsInt());
        assertEquals("BRI", data.getAsJsonObject("user").get("bankName").getAsString());
        assertEquals("1234567890", PreferenceUtil.getStringValue(ctx(), "bankNums"));

        // back on the My tab, MyFragment reloads the user info and every gated entry opens its own screen
        ((TextView) main.get().findViewById(R.id.text_level)).setText("");
        // text_level was cleared just before, so the await below can only pass once the reload
        // after resume has filled it again; otherwise the old text would satisfy it at once and
        // the taps could see the state from before certification.
        main.pause().resume();
        await(() -> text(main.get(), R.id.text_level).length() > 0);
        // Each gated entry is tapped in turn and must start the screen at the same index in
        // SCREENS.
        for (int i = 0; i < GATED.length; i++) {
            assertEquals(SCREENS[i].getName(), tap(main.get(), GATED[i]).getComponent().getClassName());
        }
    }

    @Test
    public void bankStepToastsMissingChoiceAndNumber() throws Exception {
        signUpAndLogin();
        // Opened directly with an intent rather than from the My tab, since only the bank step is
        // under test.
        CetificationActivity cert = openWithBanks(new Intent(ctx(), CetificationActivity.class));
        // With nothing chosen, the first check reports the missing bank before the number.
        cert.findViewById(R.id.bt_bind_bank).performClick();
        assertEquals(ctx().getString(R.string.please_choose_bank), toast());
        chooseBank(cert, 0);
        cert.findViewById(R.id.bt_bind_bank).performClick();
        assertEquals(ctx().getString(R.string.please_input_bank_nums), toast());
        // bankName on the backend is still the empty value of a new account, so neither refused
        // click sent a bind request.
        assertEquals("", json(HttpNetUtil.getUserInfos()).getAsJsonObject("data").getAsJsonObject("user").get("bankName").getAsString());
    }
}
