/*
 * Drives the first login of a fresh process through the real login screen against the stub cloud.
 * An account and a device are first set up over HTTP, as another client would do it. A wrong
 * password must leave the screen up with a toast. The right one must open MainActivity, which
 * shows the user's name and the cloud's device, and the device must also be stored in the local
 * device table.
 */
package com.valbevan.vssmobile;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.P2PDBManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import stubs.cloud.CloudServer;

import static org.junit.Assert.*;

/** Log in at the start (the only test here, so the home screen has never been up in this JVM). */
@RunWith(VssTestRunner.class)
public class LoginTest {

    /** A call to the cloud as the account's owner made it earlier, from another phone. */
    private static JSONObject cloud(String path, String body) throws Exception {
        // The stub cloud's host and port are read from the vss.cloud system property.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("vss.cloud") + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        // With "\\A" as the delimiter, next() returns the whole response body as one token, which
        // is then parsed as a JSON object.
        return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    @Test
    public void logInShowsTheHomeScreenWithTheAccountsDevices() throws Exception {
        CloudServer cloud = AppLauncher.startCloud();
        cloud.addAccount("ann", "pw1");
        // The token from the stub's own login is needed to add a device to ann's account before
        // the app ever logs in.
        String token = cloud("/vss/login", "{\"user\":\"ann\",\"pwd\":\"pw1\"}").getString("token");
        // An err of 0 is checked here, so a rejected device fails at setup instead of showing up
        // later as an empty device list.
        assertEquals(0, cloud("/vss/device/add?token=" + token, "{\"uuid\":\"UUID0001\",\"devname\":\"Door\",\"passwd\":\"d1\"}").getIntValue("err"));
        Context app = RuntimeEnvironment.getApplication();
        Activity login = StartTest.start();

        // logIn returns null because no new screen starts within its 2 s wait after the wrong
        // password.
        assertNull(StartTest.logIn(login, "ann", "wrong"));
        assertEquals(login.getString(R.string.alertMsg14), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // The user name field still holds "ann" from the failed attempt, so only the password is
        // typed again.
        StartTest.type(login, R.id.edittext_password_activity_cloudview, "pw1");
        login.findViewById(R.id.login_activity_cloudview).performClick();
        // The cloud's device list arrives before the main thread has handled the login result.
        for (int i = 0; i < 300 && P2PDBManger.getInstance(app).getP2PDeviceList().isEmpty(); i++) Thread.sleep(10);
        // The main looper then runs, so the login result is handled and the next screen is
        // started.
        AppLauncher.idle(300);
        Activity home = AppLauncher.next(2000);
        assertTrue(home instanceof MainActivity);
        assertTrue(login.isFinishing());
        TextView user = (TextView) home.findViewById(R.id.main_user);
        assertEquals(View.VISIBLE, user.getVisibility());
        assertEquals("ann", user.getText().toString());
        assertTrue(home.findViewById(R.id.main_event).isEnabled());
        assertEquals("UUID0001", P2PDBManger.getInstance(app).getP2PDeviceList().get(0).getUuid());
        assertEquals("Door", MagicBox.instance().getDevices().get(0).getDevname());
    }
}
