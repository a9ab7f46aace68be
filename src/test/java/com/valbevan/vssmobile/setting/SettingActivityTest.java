/*
 * Robolectric tests of the settings screen reached from a logged-in home screen. Before each test,
 * loggedIn starts the stub cloud with account bob, stores his login, turns the app password off,
 * runs the splash screen and waits for the home screen and a token. settings() clicks the home
 * screen's settings entry and pushSetup() opens the push setup from there; the tests then check
 * that switches and the push config land in SettingDBManager, Profile and the stub cloud, and that
 * help topics open and close with Back.
 */
package com.valbevan.vssmobile.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.AppLauncher;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.SplashActivity;
import com.valbevan.vssmobile.VssTestRunner;
import com.valbevan.vssmobile.db.DBManager;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.entity.SettingInfo;
import com.valbevan.vssmobile.more.HelpActivity;
import com.valbevan.vssmobile.push.PushSetupActivity;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.cloud.CloudServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen from home, its switches, the push setup, the app password and help. */
@RunWith(VssTestRunner.class)
public class SettingActivityTest {
    /**
     * Stub cloud; the push test reads the uploaded config from its m_pushConfig.
     */
    private CloudServer m_cloud;
    private Context m_app;
    private MainActivity m_home;

    @Before
    public void loggedIn() throws Exception {
        m_cloud = AppLauncher.startCloud();
        m_cloud.addAccount("bob", "pw");
        m_app = RuntimeEnvironment.getApplication();
        // Created first, before LoginDBManager writes bob's account.
        DBManager.getInstance(m_app);
        LoginDBManager.getInstance(m_app).updateAccount("bob", "pw");
        // Default view 0 with the app password off, so the splash screen goes straight to the home
        // screen without the password check.
        Profile.getInstance(m_app).setDefaultView(0);
        Profile.getInstance(m_app).setIsPasswordOn(false);
        Profile.getInstance(m_app).flush();
        // setup drives the splash screen through create, start and resume; the home screen it
        // starts is then caught by AppLauncher.next.
        Robolectric.buildActivity(SplashActivity.class).setup();
        m_home = (MainActivity) AppLauncher.next(3000);
        // Polls up to 100 × 50 ms, 5 s, until the login has set a token.
        for (int i = 0; i < 100 && DataCenter.token.isEmpty(); i++) AppLauncher.idle(50);
        assertFalse(DataCenter.token.isEmpty());
    }

    private SettingActivity settings() throws Exception {
        m_home.findViewById(R.id.main_set).performClick();
        // Waits up to 1000 ms for the started screen; the cast fails if another activity came
        // next.
        return (SettingActivity) AppLauncher.next(1000);
    }

    private PushSetupActivity pushSetup(SettingActivity s) throws Exception {
        s.findViewById(R.id.push_activity_setting).performClick();
        PushSetupActivity p = (PushSetupActivity) AppLauncher.next(1000);
        // Gives the push setup time to download the account's config before it is read.
        AppLauncher.idle(500);
        return p;
    }

    @Test
    public void switchesAndPushAreSaved() throws Exception {
        SettingActivity s = settings();
        // Six switches, each clicked once in this order; the assertion lists their stored values
        // in the same order.
        int[] ids = {R.id.save_album_activity_setting, R.id.monitor_audio_activity_setting, R.id.alarm_content_activity_setting,
                R.id.alarm_audio_activity_setting, R.id.remote_activity_setting, R.id.stream_activity_setting};
        for (int id : ids) s.findViewById(id).performClick();
        // The settings row, read back from the database after the clicks.
        SettingInfo info = SettingDBManager.getItem();
        // The defaults (0, 1, 1, 1, 1, 0) each turned over.
        assertArrayEquals(new int[]{1, 0, 0, 0, 0, 1}, new int[]{info.getSaveAlbum(), info.getMonitorAudio(),
                info.getAlarmContent(), info.getAlarmAudio(), info.getRemote(), info.getStream()});

        // The push setup downloads the account's config (on, no quiet time) and the list shows it.
        TextView state = (TextView) s.findViewById(R.id.push_state_activity_setting);
        PushSetupActivity p = pushSetup(s);
        // The downloaded config is stored as 10 in the settings row, and the settings list shows
        // push on.
        assertEquals(10, SettingDBManager.getItem().getAlarmPush());
        assertEquals(s.getString(R.string.setting_push_on), state.getText().toString());
        // Turns the switch off; the right navigation button then uploads the change.
        p.findViewById(R.id.switchbutton_open_activity_pushsetup).performClick();
        ((DeviceUINavigationBar) p.findViewById(R.id.navigation_activity_pushsetup)).getBtn_right().performClick();
        AppLauncher.idle(500);
        assertEquals(p.getString(R.string.push_upload_success), ShadowToast.getTextOfLatestToast());
        // After the upload the settings row holds 0 and the list reads off.
        assertEquals(0, SettingDBManager.getItem().getAlarmPush());
        assertEquals(s.getString(R.string.setting_push_off), state.getText().toString());
        // The stub cloud keeps push configs by the phone's push registration id; pushenable false
        // is the switch turned off.
        assertEquals(Boolean.FALSE, m_cloud.m_pushConfig.get(Profile.getInstance(m_app).getRegistrationId()).get("pushenable"));
        ((DeviceUINavigationBar) p.findViewById(R.id.navigation_activity_pushsetup)).getBtn_left().performClick();
        // The left navigation button closes the push setup.
        assertTrue(p.isFinishing());
    }

    @Test
    public void appPasswordIsSaved() throws Exception {
        SettingActivity s = settings();
        ToggleButton password = (ToggleButton) s.findViewById(R.id.password_activity_setting);
        // Checking the toggle opens a dialog whose first two fields take the password and its
        // confirmation; both get "1234" so they match.
        password.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText("1234");
        ((EditText) fields.getChildAt(1)).setText("1234");
        // The positive button saves; the idle lets its result reach the toggle and the profile
        // before they are checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.idle(100);
        assertTrue(password.isChecked());
        assertTrue(Profile.getInstance(m_app).getIsPasswordOn());
        assertEquals("1234", Profile.getInstance(m_app).getPassword());
    }

    /** The Back key, pressed and released. */
    private static void back(Activity a) {
        // Sent as a down and an up so code acting on either half sees a whole Back press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void helpTopicsOpenAndBackReturnsToTheList() throws Exception {
        settings().findViewById(R.id.help_activity_setting).performClick();
        HelpActivity h = (HelpActivity) AppLauncher.next(1000);
        // One screen holds both the topic list and a detail view; only their visibility changes.
        View list = h.findViewById(R.id.help_sv_title), detail = h.findViewById(R.id.help_sv_dateil);
        TextView title = ((DeviceUINavigationBar) h.findViewById(R.id.navigation_help)).getTv_title();
        // Eight topics, each opened and closed in turn.
        int[] topics = {R.id.help_login, R.id.help_main, R.id.help_realplayer, R.id.help_backplayer,
                R.id.help_devmanage, R.id.help_event, R.id.help_remote, R.id.help_media};
        for (int topic : topics) {
            h.findViewById(topic).performClick();
            assertEquals(View.VISIBLE, detail.getVisibility());
            // An open topic replaces the help title in the navigation bar.
            assertNotEquals(h.getString(R.string.tab_help), title.getText().toString());
            back(h);
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.GONE, detail.getVisibility());
            assertEquals(h.getString(R.string.tab_help), title.getText().toString());
        }
        // With the list showing, Back leaves the help screen instead of closing a topic.
        back(h);
        assertTrue(h.isFinishing());
    }
}
