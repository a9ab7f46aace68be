/*
 * Robolectric tests of the account page, logout and the password change, started from a home
 * screen in the cloud view. loggedIn sets up account alice in the stub cloud with one device and a
 * small PNG head image, stores her login, runs the splash screen and waits for the token.
 * account() waits for the head image file, opens the account page and checks it; the tests then
 * log out and back in, change the password, and make the re-login after a change fail. Stub cloud
 * fields are read and written by reflection, and Profile, DataCenter, PushDBManager and
 * LoginDBManager are read to see what each step changed.
 */
package com.valbevan.vssmobile.sync;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.AppLauncher;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.SplashActivity;
import com.valbevan.vssmobile.StartTest;
import com.valbevan.vssmobile.VssTestRunner;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.DBManager;
import com.valbevan.vssmobile.db.DeviceInfoDBManager;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.db.PushDBManager;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.media.MediaManager;
import com.valbevan.vssmobile.more.ModifyPasswordActivity;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.Profile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.cloud.CloudServer;

import static org.junit.Assert.*;

/** The account page and logout, the password change, from the home screen in the cloud view. */
@RunWith(VssTestRunner.class)
public class LogoutActivityTest {
    private CloudServer m_cloud;
    private Context m_app;
    private MainActivity m_home;

    @Before
    public void loggedIn() throws Exception {
        m_cloud = AppLauncher.startCloud();
        m_cloud.addAccount("alice", "pw1");
        // One cloud device in alice's list, uuid AB12CD34, named cam1, with an empty password;
        // push registration below is checked by this uuid.
        m_cloud.m_accounts.get("alice").devices.put("AB12CD34", new JSONObject().fluentPut("uuid", "AB12CD34").fluentPut("devname", "cam1").fluentPut("passwd", ""));
        // The account's head image, as an upload from another phone left it.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 × 8 PNG, so the account page can be checked by a bitmap width of 8.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Object account = m_cloud.m_accounts.get("alice");
        // The avatar field is not public, so it is set by reflection; NO_WRAP keeps the Base64
        // text on one line.
        Field avatar = account.getClass().getDeclaredField("avatar");
        avatar.setAccessible(true);
        avatar.set(account, Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        m_app = RuntimeEnvironment.getApplication();
        DBManager.getInstance(m_app);
        LoginDBManager.getInstance(m_app).updateAccount("alice", "pw1");
        // Default view 0, the cloud view; logout is checked to leave 1.
        Profile.getInstance(m_app).setDefaultView(0);
        Profile.getInstance(m_app).flush();
        DataCenter.token = ""; // a new start, not logged in yet
        Robolectric.buildActivity(SplashActivity.class).setup();
        m_home = (MainActivity) AppLauncher.next(3000);
        // Polls up to 100 × 50 ms for the login to set a token.
        for (int i = 0; i < 100 && DataCenter.token.isEmpty(); i++) AppLauncher.idle(50);
        assertFalse(DataCenter.token.isEmpty());
    }

    private Activity account() throws Exception {
        // The downloaded head image lands in the media temp folder under the account name.
        File head = new File(MediaManager.getTempPath(), "alice_headimage.PNG");
        // Waits up to 60 × 50 ms, 3 s, so the account page finds the file when it opens.
        for (int i = 0; i < 60 && !head.exists(); i++) AppLauncher.idle(50);
        m_home.findViewById(R.id.main_user).performClick();
        Activity a = AppLauncher.next(1000);
        assertTrue(a instanceof LogoutActivity);
        assertEquals("alice", ((TextView) a.findViewById(R.id.user_activity_logout)).getText().toString());
        Drawable image = ((ImageView) a.findViewById(R.id.head_activity_logout)).getDrawable();
        // Width 8 shows the page holds the uploaded image.
        assertEquals(8, ((BitmapDrawable) image).getBitmap().getWidth());
        return a;
    }

    @Test
    public void logoutGoesBackToTheLocalView() throws Exception {
        DeviceInfo local = new DeviceInfo();
        // A local device of type 0 with an IP address, which the home screen should hold after
        // logout.
        local.setDeviceType(0);
        local.setDevname("Local 01");
        local.setIpaddr("10.0.0.5");
        DeviceInfoDBManager.addItem(local);
        Activity a = account();
        // alice's device registered for push at login; her unread events counted
        for (int i = 0; i < 60 && PushDBManager.getInstance(m_app).getPush("AB12CD34") != 0; i++) AppLauncher.idle(50);
        // The cloud keeps registered devices per push registration id; here PushDBManager's 0 goes
        // with the device being in that list, and 1 with it removed after logout.
        String pushToken = Profile.getInstance(m_app).getRegistrationId();
        assertTrue(m_cloud.m_pushDevices.get(pushToken).contains("AB12CD34"));
        // Set to 3 so the reset to 0 at logout can be seen.
        DataCenter.UnReadEventRecrodCount = 3;
        a.findViewById(R.id.logout_activity_logout).performClick();
        // Logout goes through the stub cloud, so the page is polled up to 3 s to finish.
        for (int i = 0; i < 60 && !a.isFinishing(); i++) AppLauncher.idle(50);
        assertTrue(a.isFinishing());
        assertEquals("", DataCenter.token);
        assertTrue(m_cloud.m_pushDevices.get(pushToken).isEmpty());
        assertEquals(1, PushDBManager.getInstance(m_app).getPush("AB12CD34"));
        assertEquals(0, DataCenter.UnReadEventRecrodCount);
        // No stored account is left at row 1.
        assertNull(LoginDBManager.getInstance(m_app).getAccount(1));
        assertEquals(1, Profile.getInstance(m_app).getDefaultView());
        assertEquals(a.getString(R.string.sync_logout_success), ShadowToast.getTextOfLatestToast());
        // The home screen shows the local view, and MagicBox holds the local devices.
        assertEquals(android.view.View.VISIBLE, m_home.findViewById(R.id.main_login).getVisibility());
        // Logged out, the home screen's event button is disabled.
        assertFalse(m_home.findViewById(R.id.main_event).isEnabled());
        assertEquals(1, MagicBox.instance().getDevices().size());
        assertEquals("Local 01", MagicBox.instance().getDevices().get(0).getDevname());

        // logged in again: alice's device is registered for push again, as at her first login
        m_home.findViewById(R.id.main_login).performClick();
        // Logs in again through the login screen the button started.
        StartTest.logIn(AppLauncher.next(1000), "alice", "pw1");
        for (int i = 0; i < 60 && PushDBManager.getInstance(m_app).getPush("AB12CD34") != 0; i++) AppLauncher.idle(50);
        // Extra time for the registration to reach the cloud after the local value changes.
        AppLauncher.idle(1000);
        assertTrue(m_cloud.m_pushDevices.get(pushToken).contains("AB12CD34"));
        assertEquals(0, PushDBManager.getInstance(m_app).getPush("AB12CD34"));
    }

    private static void type(Activity m, String old, String pwd, String confirm) {
        ((EditText) m.findViewById(R.id.edittext_oldpassword_activity_modifypassword)).setText(old);
        ((EditText) m.findViewById(R.id.edittext_password_activity_modifypassword)).setText(pwd);
        ((EditText) m.findViewById(R.id.edittext_confirm_password_activity_modifypassword)).setText(confirm);
        // Submits all three fields at once; the cases below differ only in the values typed.
        m.findViewById(R.id.modify_activity_modifypassword).performClick();
    }

    @Test
    public void changePasswordThenLogInAgain() throws Exception {
        Activity a = account();
        a.findViewById(R.id.modify_activity_logout).performClick();
        Activity m = AppLauncher.next(1000);
        assertTrue(m instanceof ModifyPasswordActivity);

        type(m, "wrong", "pw2", "pw2");
        AppLauncher.idle(500);
        // A wrong old password is refused with a toast; no dialog stays open and the screen stays.
        assertEquals(m.getString(R.string.old_psd_error), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(m.isFinishing());

        // The right old password: the change is uploaded, then the app logs in again with the new
        // one.
        type(m, "pw1", "pw2", "pw2");
        for (int i = 0; i < 60 && !m.isFinishing(); i++) AppLauncher.idle(50);
        assertTrue(m.isFinishing());
        // The latest toast is the login success, so the password toast came before it.
        assertEquals(m.getString(R.string.sync_login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast(m.getString(R.string.psd_success)));
        // Index 1 of the stored account holds the password, now pw2.
        assertEquals("pw2", LoginDBManager.getInstance(m_app).getAccount(1)[1]);
        assertFalse(DataCenter.token.isEmpty());
    }

    @Test
    public void failedReloginClosesTheDialog() throws Exception {
        Activity a = account();
        a.findViewById(R.id.modify_activity_logout).performClick();
        Activity m = AppLauncher.next(1000);
        type(m, "pw1", "pw2", "pw2");
        // The progress dialog, open while the change and the re-login run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The password is changed again elsewhere before the re-login runs (the main looper
        // runs only when the test idles it).
        Object account = m_cloud.m_accounts.get("alice");
        // pwd is read by reflection; the cloud answers off the main looper, so the test sleeps
        // rather than idles, up to 200 × 10 ms, until pw2 has arrived.
        Field pwd = account.getClass().getDeclaredField("pwd");
        pwd.setAccessible(true);
        for (int i = 0; i < 200 && !"pw2".equals(pwd.get(account)); i++) Thread.sleep(10);
        // Re-adding alice with pw3 makes the coming re-login with pw2 fail.
        m_cloud.addAccount("alice", "pw3");
        // Only now does the main looper run the re-login that the cloud refuses.
        AppLauncher.idle(1000);
        assertEquals(m.getString(R.string.alertMsg14), ShadowToast.getTextOfLatestToast());
        // On failure the dialog is closed and the screen stays open.
        assertFalse(dialog.isShowing());
        assertFalse(m.isFinishing());
    }
}
