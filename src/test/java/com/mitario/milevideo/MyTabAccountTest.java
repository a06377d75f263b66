/*
 * Covers the My tab's account screens: picking and uploading an avatar, the customer-service list
 * starting a dial, settings opening its four screens, logout, password change, the privacy switch,
 * the user agreement text, and WebActivity's settings and loading dialog. Every test except the
 * web page test signs up a fresh user and reaches its screen through the My tab. Where a change
 * should persist, the test reads it back through HttpNetUtil or PreferenceUtil. png writes a real
 * image file so the upload carries content whose length can be compared, and user reads the user
 * object from the user info.
 */
package com.mitario.milevideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mitario.milevideo.ui.CallCustomeActivity;
import com.mitario.milevideo.ui.ChangeHeadActivity;
import com.mitario.milevideo.ui.LoginActivity;
import com.mitario.milevideo.ui.PersonalSetActivity;
import com.mitario.milevideo.ui.SetingActivity;
import com.mitario.milevideo.ui.UpdatePwdActivity;
import com.mitario.milevideo.ui.UserArgumentActivity;
import com.mitario.milevideo.ui.WebActivity;
import com.mitario.milevideo.ui.fragment.PersonalZhengceActivity;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import backend.BackendServer;

import static com.mitario.milevideo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My tab: avatar, customer service, settings and the screens settings open, the web page. */
@RunWith(RobolectricTestRunner.class)
public class MyTabAccountTest {
    @Rule
    public final Screens screens = new Screens();

    private static File png() throws Exception {
        // An 8x8 bitmap compressed as PNG into a temp file; its byte length is later compared with
        // the stored file's.
        File f = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static JsonObject user() {
        return json(HttpNetUtil.getUserInfos()).getAsJsonObject("data").getAsJsonObject("user");
    }

    @Test
    public void avatarIsUploadedSavedAndShownOnMyTab() throws Exception {
        signUpAndLogin();
        MainActivity main = myTab();
        ChangeHeadActivity head = open(main, R.id.image_head_icons, ChangeHeadActivity.class);
        head.findViewById(R.id.bt_select_pic).performClick();
        // The select button starts an ACTION_PICK intent; its result is delivered by hand below,
        // with the temp file's Uri as if a gallery had answered.
        Intent pick = shadowOf(head).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ImageView avatar = main.findViewById(R.id.image_head_icons);
        await(() -> avatar.getDrawable() != null);
        // The first avatar is kept so the later await can tell by identity when the drawable has
        // been replaced.
        Drawable before = avatar.getDrawable();
        File picked = png();
        shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> head.getString(R.string.change_head_success).equals(toast()));

        String face = PreferenceUtil.getStringValue(ctx(), "faceUrl");
        assertTrue(face, face.startsWith("api.backend.example/tock-api/files/"));
        assertEquals(face, user().get("faceUrl").getAsString());
        // the stored image is the picked one
        assertEquals(picked.length(), new URL("https://" + face).openConnection().getContentLengthLong());
        // ChangeHeadEvent: the My tab shows the new avatar, and opening the avatar again hands it over
        await(() -> avatar.getDrawable() != before);
        // Opening the avatar again passes the current faceUrl in the picurl extra.
        assertEquals(face, open(main, R.id.image_head_icons, ChangeHeadActivity.class).getIntent().getStringExtra("picurl"));
    }

    @Test
    public void customerServiceListDialsTheTappedNumber() throws Exception {
        signUpAndLogin();
        Activity service = open(myTab(), R.id.rel_call_custome, CallCustomeActivity.class);
        RecyclerView list = service.findViewById(R.id.recycle_custome);
        // Waits until row 1 exists; that row's number is dialed with ACTION_DIAL and a tel: Uri.
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Masalah pembayaran", text(row, R.id.call_type));
        row.performClick();
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:081200000002", dial.getDataString());
    }

    @Test
    public void settingsOpenItsScreensAndLogoutEndsTheSession() throws Exception {
        signUpAndLogin();
        String token = PreferenceUtil.getStringValue(ctx(), "tokenLogin");
        MainActivity main = myTab();
        Activity set = open(main, R.id.img_set, SetingActivity.class);
        // Parallel arrays: each settings item id must open the class at the same index; this local
        // screens hides the rule field of the same name.
        Class<?>[] screens = {UpdatePwdActivity.class, PersonalSetActivity.class, UserArgumentActivity.class, PersonalZhengceActivity.class};
        int[] ids = {R.id.text_update_pwd, R.id.text_personal_set, R.id.text_user_argument, R.id.text_personal_zhengce};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), tap(set, ids[i]).getComponent().getClassName());
        }

        // Logout finishes both the settings screen and MainActivity, starts LoginActivity and
        // clears the token and isLogin prefs.
        set.findViewById(R.id.bt_login_out).performClick();
        await(set::isFinishing);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", PreferenceUtil.getStringValue(ctx(), "tokenLogin"));
        assertFalse(PreferenceUtil.getBooleanValue(ctx(), "isLogin"));
        // With the old token put back, the backend answers 10021, so the session was ended on the
        // backend, not only locally.
        PreferenceUtil.setStringValue(ctx(), "tokenLogin", token);
        assertEquals(10021, code(HttpNetUtil.getUserInfos()));
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        String mobile = signUpAndLogin();
        // The old password that passes below is the last SMS code the backend issued for this
        // mobile.
        String sms = BackendServer.lastSmsCode(mobile);
        Activity set = open(myTab(), R.id.img_set, SetingActivity.class);
        UpdatePwdActivity pwd = open(set, R.id.text_update_pwd, UpdatePwdActivity.class);
        EditText oldPwd = pwd.findViewById(R.id.edit_old_pwd), newPwd = pwd.findViewById(R.id.edit_new_pwd);
        View ok = pwd.findViewById(R.id.finish_uppwd);
        // Checks run in order: an empty old password, then an empty new password, both refused at
        // once; a wrong old password is refused by the backend, so its toast is awaited and the
        // screen stays open.
        click(ok);
        assertEquals(pwd.getString(R.string.please_input_old_pwd), toast());
        oldPwd.setText("salah123");
        click(ok);
        assertEquals(pwd.getString(R.string.please_input_new_pwd), toast());
        newPwd.setText("baru4567");
        click(ok);
        await(() -> "Kata sandi lama salah".equals(toast()));
        assertFalse(pwd.isFinishing());

        oldPwd.setText(sms);
        click(ok);
        await(pwd::isFinishing);
        assertEquals("Kata sandi berhasil diubah", toast());
        // After the change, only the new password logs in.
        assertEquals(0, code(HttpNetUtil.login(body("equNum", "test-device", "mobile", mobile, "password", "baru4567"))));
        assertNotEquals(0, code(HttpNetUtil.login(body("equNum", "test-device", "mobile", mobile, "password", "salah123"))));
    }

    @Test
    public void privacySwitchChangesTheBackendSetting() throws Exception {
        signUpAndLogin();
        Activity set = open(myTab(), R.id.img_set, SetingActivity.class);
        PersonalSetActivity privacy = open(set, R.id.text_personal_set, PersonalSetActivity.class);
        Switch sw = privacy.findViewById(R.id.switch_personal);
        // The switch opens checked; unchecking sets setPrivacy to 1, and checking again sets it
        // back to 2.
        await(sw::isChecked);
        sw.performClick();
        await(() -> user().get("setPrivacy").getAsInt() == 1);
        assertFalse(sw.isChecked());
        sw.performClick();
        await(() -> user().get("setPrivacy").getAsInt() == 2);
    }

    @Test
    public void userAgreementShowsItsText() throws Exception {
        signUpAndLogin();
        Activity set = open(myTab(), R.id.img_set, SetingActivity.class);
        String text = text(open(set, R.id.text_user_argument, UserArgumentActivity.class), R.id.text_argument);
        // The agreement text starts with its heading line and runs at least to clause 5.
        assertTrue(text, text.startsWith("Perjanjian Pengguna\n") && text.contains("5. Kami dapat mengubah"));
    }

    @Test
    public void webPageLoadsWithItsSettingsAndLoadingDialog() {
        WebActivity web = start(WebActivity.class, null);
        WebView view = web.findViewById(R.id.web_app);
        // The fixed page loads with JavaScript on and automatic image loading off.
        assertEquals("https://www.baidu.com", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertFalse(view.getSettings().getLoadsImagesAutomatically());
        // The client callbacks are called directly: page start shows the loading dialog, page
        // finish dismisses it.
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://www.baidu.com", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://www.baidu.com");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
