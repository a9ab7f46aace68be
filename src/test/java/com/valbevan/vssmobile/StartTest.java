/*
 * Covers the start-up paths from the splash screen: landing on the login screen, registering, the
 * app password and its lockout, the local home screen, and logging in from it. Before each test,
 * noAccount resets the stub cloud's accounts, the stored login and the app-password state in
 * Profile. Screens are reached by clicking views and then taking the next started activity from
 * AppLauncher.next with a timeout; a null result means no screen followed. The static helpers
 * start, type and logIn are shared with LoginTest.
 */
package com.valbevan.vssmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.db.DBManager;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.cloud.CloudServer;

import static org.junit.Assert.*;

/** Start, app password, registration, local view, login from the local home screen (the login at the start is in LoginTest). */
@RunWith(VssTestRunner.class)
public class StartTest {
    /**
     * Stub cloud server from AppLauncher, whose account map is emptied before each test.
     */
    private CloudServer m_cloud;
    private Context m_app;

    @Before
    public void noAccount() throws Exception {
        m_cloud = AppLauncher.startCloud();
        // Leaves only the accounts a test adds itself; registerThenLogIn relies on "ann" existing
        // and "bob" not.
        m_cloud.m_accounts.clear();
        m_app = RuntimeEnvironment.getApplication();
        DBManager.getInstance(m_app);
        // Removes the account stored under key 1, where a successful login saves its user
        // (registerThenLogIn reads it back with getAccount(1)).
        LoginDBManager.getInstance(m_app).deleteAccount(1);
        Profile p = Profile.getInstance(m_app);
        // Turns the app password off, unsets the default view (-1) and resets the failed-attempt
        // count and time. This keeps a lockout from one test out of the next, and flush writes the
        // values before the app reads them.
        p.setIsPasswordOn(false);
        p.setDefaultView(-1);
        p.setErrorNum(0);
        p.setErrorTime(0);
        p.flush();
        // Drops any cloud token left by an earlier test's login.
        DataCenter.token = "";
    }

    static Activity splash() {
        // setup() takes the splash through create, start and resume; the MAIN action and LAUNCHER
        // category make the intent match a tap on the app icon.
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** Starts the app as the launcher does; the first screen after the splash. */
    static Activity start() throws Exception {
        splash();
        // Returns whatever screen the splash starts, waiting up to 3 s for it.
        return AppLauncher.next(3000);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static Activity logIn(Activity login, String user, String pwd) throws Exception {
        type(login, R.id.edittext_user_activity_cloudview, user);
        type(login, R.id.edittext_password_activity_cloudview, pwd);
        login.findViewById(R.id.login_activity_cloudview).performClick();
        // The screen started by the click within 2 s, or null if the login leads to no new screen.
        // That happens with a wrong password, or when the login screen simply finishes back to a
        // home screen that is already open.
        return AppLauncher.next(2000);
    }

    @Test
    public void startWaitsOnTheLoginScreen() throws Exception {
        List<String> names = new ArrayList<>();
        // follow records the class name of every activity it passes through, so the exact route
        // from splash to login screen can be compared.
        Activity a = AppLauncher.follow(splash(), names);
        assertEquals(Arrays.asList(SplashActivity.class.getName(), CloudviewActivity.class.getName()), names);
        assertTrue(a.findViewById(R.id.login_activity_cloudview).isShown());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        m_cloud.addAccount("ann", "pw1");
        Activity login = start();
        login.findViewById(R.id.register_activity_cloudview).performClick();
        Activity reg = AppLauncher.next(1000);
        assertTrue(reg instanceof CloudregisterActivity);
        type(reg, R.id.edittext_user_activity_cloudregister, "ann");
        type(reg, R.id.edittext_password_activity_cloudregister, "pw2");
        type(reg, R.id.edittext_confirm_password_activity_cloudregister, "pw2");
        reg.findViewById(R.id.register_activity_cloudregister).performClick();
        // A taken user name must keep the register screen up, with the cloud's error shown as a
        // toast.
        assertNull(AppLauncher.next(1000));
        assertEquals(reg.getString(R.string.cloud_user_exists), ShadowToast.getTextOfLatestToast());
        // Only the user name changes; both password fields still hold pw2.
        type(reg, R.id.edittext_user_activity_cloudregister, "bob");
        reg.findViewById(R.id.register_activity_cloudregister).performClick();
        Activity back = AppLauncher.next(2000);
        assertTrue(back instanceof CloudviewActivity);
        assertTrue(reg.isFinishing());
        // The registered name is carried back into the login screen's user field.
        assertEquals("bob", ((EditText) back.findViewById(R.id.edittext_user_activity_cloudview)).getText().toString());
        type(back, R.id.edittext_password_activity_cloudview, "pw2");
        back.findViewById(R.id.login_activity_cloudview).performClick();
        assertTrue(AppLauncher.next(2000) instanceof MainActivity);
        assertEquals("bob", LoginDBManager.getInstance(m_app).getAccount(1)[0]);
    }

    @Test
    public void appPasswordWrongThenRight() throws Exception {
        Profile p = Profile.getInstance(m_app);
        p.setPassword("1234");
        p.setIsPasswordOn(true);
        p.flush();
        Activity verify = start();
        assertTrue(verify instanceof VerifyActivity);
        type(verify, R.id.edittext_password_activity_verify, "9999");
        verify.findViewById(R.id.ok_activity_verify).performClick();
        // The message is formatted with 4 after the first wrong code, and the lock message with 5.
        assertEquals(verify.getString(R.string.verify_wrong, 4), ShadowToast.getTextOfLatestToast());
        // A wrong code starts no screen within 200 ms.
        assertNull(AppLauncher.next(200));
        type(verify, R.id.edittext_password_activity_verify, "1234");
        verify.findViewById(R.id.ok_activity_verify).performClick();
        assertTrue(AppLauncher.next(1000) instanceof CloudviewActivity);
    }

    @Test
    public void useWithoutAnAccountShowsTheLocalHomeScreen() throws Exception {
        Activity login = start();
        login.findViewById(R.id.local_activity_cloudview).performClick();
        Activity home = AppLauncher.next(1000);
        assertTrue(home instanceof MainActivity);
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_login).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_register).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.main_user).getVisibility());
        assertFalse(home.findViewById(R.id.main_event).isEnabled());
        assertFalse(home.findViewById(R.id.main_alarm).isEnabled());
        // Choosing the local view stores 1 as the default view, replacing the -1 set in noAccount.
        assertEquals(1, Profile.getInstance(m_app).getDefaultView());
    }

    @Test
    public void fiveWrongAppPasswordsLockItAcrossARestart() throws Exception {
        Profile p = Profile.getInstance(m_app);
        p.setPassword("1234");
        p.setIsPasswordOn(true);
        p.flush();
        Activity verify = start();
        // Five wrong codes in a row trigger the lock.
        for (int i = 0; i < 5; i++) {
            type(verify, R.id.edittext_password_activity_verify, "9999");
            verify.findViewById(R.id.ok_activity_verify).performClick();
        }
        assertEquals(verify.getString(R.string.verify_locked, 5), ShadowToast.getTextOfLatestToast());
        // Starting again from the splash reloads the saved attempt state, so the lock survives the
        // restart and even the right code is refused.
        verify = start();
        type(verify, R.id.edittext_password_activity_verify, "1234");
        verify.findViewById(R.id.ok_activity_verify).performClick();
        assertNull(AppLauncher.next(200));
        assertEquals(verify.getString(R.string.verify_locked, 5), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logInFromTheLocalHomeScreenTurnsItToTheCloudView() throws Exception {
        m_cloud.addAccount("ann", "pw1");
        start().findViewById(R.id.local_activity_cloudview).performClick();
        MainActivity home = (MainActivity) AppLauncher.next(1000);
        home.findViewById(R.id.main_login).performClick();
        Activity login = AppLauncher.next(1000);
        // Null because the login screen finishes back to the existing home screen instead of
        // starting a new one.
        assertNull(logIn(login, "ann", "pw1"));
        assertTrue(login.isFinishing());
        // The same home instance switches in place to the logged-in state.
        assertEquals(View.GONE, home.findViewById(R.id.main_login).getVisibility());
        assertEquals("ann", ((TextView) home.findViewById(R.id.main_user)).getText().toString());
        assertTrue(home.findViewById(R.id.main_event).isEnabled());
    }
}
