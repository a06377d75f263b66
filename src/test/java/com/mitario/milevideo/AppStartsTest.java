/*
 * Robolectric tests that start the real application and launch the login screen through the
 * Screens rule and the TestSupport helpers. One checks the application object, the ButterKnife
 * click bindings on the login views and a version-check request through HttpNetUtil. The other
 * sets the backend's latest version and waits for either the update dialog or the up-to-date
 * toast.
 */
package com.mitario.milevideo;

import android.app.AlertDialog;
import android.view.View;

import com.mitario.milevideo.MiLeApplication.MileApplication;
import com.mitario.milevideo.ui.LoginActivity;
import com.mitario.milevideo.util.net.HttpNetUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.mitario.milevideo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The application and the launcher start as on a phone, and the launcher checks the version. */
@RunWith(RobolectricTestRunner.class)
public class AppStartsTest {
    @Rule
    public final Screens screens = new Screens();

    @After
    public void tearDown() {
        // Removes the backend.version system property after each test, so each test starts without
        // it.
        System.clearProperty("backend.version");
    }

    @Test
    public void launcherIsTheBoundLoginScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MileApplication);
        assertSame(RuntimeEnvironment.getApplication(), MileApplication.getContext());
        LoginActivity a = launch();
        // Each listed view must carry ButterKnife's DebouncingOnClickListener, the listener its
        // click bindings install.
        for (int id : new int[]{R.id.bt_login_regist, R.id.icon_delete, R.id.text_v_code, R.id.text_regist, R.id.text_forget_pwd, R.id.text_agreement}) {
            assertTrue(shadowOf((View) a.findViewById(id)).getOnClickListener() instanceof DebouncingOnClickListener);
        }
        // OkGo set up by the application: a request through the app's own helper is answered.
        assertEquals(0, code(HttpNetUtil.checkversion(body("versionType", "2", "versionNum", "1.0.0"))));
    }

    @Test
    public void versionCheckShowsTheUpdateDialogOrTheLatestToast() throws Exception {
        // The backend reports 9.9.9 while the app is 1.0.0, so launching has to show the update
        // dialog titled with the new version.
        BackendServer.setLatestVersion("9.9.9");
        launch();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Versi baru 9.9.9", shadowOf(dialog).getTitle().toString());
        dialog.dismiss();

        assertEquals("1.0.0", LoginActivity.getVersion(ctx()));
        BackendServer.setLatestVersion("1.0.0");
        // ShadowToast.reset drops toasts recorded so far, so the awaited text has to come from
        // this second launch.
        ShadowToast.reset();
        launch();
        await(() -> "telah versi terbaru".equals(toast()));
        // The latest dialog is still the dismissed one, so the second launch, with equal versions,
        // opened no new dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == dialog && !dialog.isShowing());
    }
}
