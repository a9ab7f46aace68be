package com.valbevan.vssmobile.http;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.AppLauncher;
import com.valbevan.vssmobile.VssTestRunner;
import com.valbevan.vssmobile.core.MagicBoxTest;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.entity.PushConfig;
import com.valbevan.vssmobile.entity.RegisterDevice;
import com.valbevan.vssmobile.more.ModifyPasswordActivity;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.JSONHelper;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stubs.cloud.CloudServer;

import static org.junit.Assert.*;

/** HttpCenter's calls as the screens make them, on a logged-in account. */
@RunWith(VssTestRunner.class)
public class HttpCenterTest {

    private static void change(Activity a, String oldPwd, String newPwd) {
        ((EditText) a.findViewById(R.id.edittext_oldpassword_activity_modifypassword)).setText(oldPwd);
        ((EditText) a.findViewById(R.id.edittext_password_activity_modifypassword)).setText(newPwd);
        ((EditText) a.findViewById(R.id.edittext_confirm_password_activity_modifypassword)).setText(newPwd);
        a.findViewById(R.id.modify_activity_modifypassword).performClick();
    }

    @Test
    public void passwordChangeNeedsTheOldOneThenLogsInWithTheNewOne() throws Exception {
        CloudServer cloud = AppLauncher.startCloud();
        cloud.addAccount("cat", "old1");
        assertEquals(0, MagicBoxTest.login(MagicBoxTest.startMain(), "cat", "old1").what);
        Activity a = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();

        String wrongOld = a.getString(R.string.old_psd_error);
        change(a, "nope", "new1");
        MagicBoxTest.until(() -> wrongOld.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(wrongOld, ShadowToast.getTextOfLatestToast());
        assertEquals("old1", cloud.m_accounts.get("cat").pwd);

        change(a, "old1", "new1");
        MagicBoxTest.until(a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals("new1", cloud.m_accounts.get("cat").pwd);
        assertEquals(cloud.m_accounts.get("cat").token, DataCenter.token);
        assertArrayEquals(new String[]{"cat", "new1"}, LoginDBManager.getInstance(a).getAccount(1));
    }

    @Test
    public void pushConfigComesBackAsUploadedAndRegistrationFollowsTheMethod() throws Exception {
        CloudServer cloud = AppLauncher.startCloud();
        cloud.addAccount("dan", "pw");
        Activity main = MagicBoxTest.startMain();
        assertEquals(0, MagicBoxTest.login(main, "dan", "pw").what);
        String pushToken = Profile.getInstance(main).getRegistrationId();

        PushConfig cfg = new PushConfig();
        cfg.setPushenable(true);
        cfg.setSleepenable(true);
        cfg.setBsleeptime(TimeUtil.transUTCHour("22:00:00"));
        cfg.setEsleeptime(TimeUtil.transUTCHour("06:30:00"));
        assertEquals(0, HttpCenter.upLoadConfig(pushToken, DataCenter.token, cfg));
        PushConfig back = JSONHelper.parseDownLoadConfig(HttpCenter.downLoadConfig(pushToken, DataCenter.token));
        assertTrue(back.getPushenable() && back.getSleepenable());
        assertEquals("22:00:00", back.getBsleeptime());
        assertEquals("06:30:00", back.getEsleeptime());
        assertEquals("", HttpCenter.downLoadConfig(pushToken, "no-such-token"));

        cloud.m_accounts.get("dan").devices.put("SN300", new JSONObject().fluentPut("uuid", "SN300"));
        RegisterDevice rd = new RegisterDevice();
        rd.setToken(DataCenter.token);
        rd.setPushtoken(pushToken);
        rd.setPushtype(1);
        List<String> sn = Collections.singletonList("SN300");
        assertEquals(0, HttpCenter.registerOrNotDevice(rd, sn, "mobiledevice.registerEx"));
        assertTrue(cloud.m_pushDevices.get(pushToken).contains("SN300"));
        assertEquals(0, HttpCenter.registerOrNotDevice(rd, sn, "mobiledevice.unregisterEx"));
        assertFalse(cloud.m_pushDevices.get(pushToken).contains("SN300"));
        int err = HttpCenter.registerOrNotDevice(rd, Collections.singletonList("SN999"), "mobiledevice.registerEx");
        assertTrue(err != 0 && err != 2 && err != 99);
    }
}
