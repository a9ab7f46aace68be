package com.valbevan.vssmobile.utils;

import com.valbevan.mobilelogic.VSS_LOGIN_PARAM;
import com.valbevan.mobilelogic.VssDeviceListener;
import com.valbevan.mobilelogic.VssManager;
import com.valbevan.vssmobile.AppLauncher;
import com.valbevan.vssmobile.VssTestRunner;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.PushConfig;
import com.valbevan.vssmobile.entity.RegisterDevice;
import com.valbevan.vssmobile.http.HttpCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.cloud.CloudServer;

import static org.junit.Assert.*;

/** The time conversions of the event and push screens, and the JSON of the cloud's answers. */
@RunWith(VssTestRunner.class)
public class TimeUtilJSONHelperTest {
    private TimeZone m_zone;

    // A phone at UTC+8 (no daylight saving), so local and UTC differ by a fixed 8 hours.
    @Before
    public void zone() {
        m_zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(m_zone);
    }

    private static String login(CloudServer cloud, String user) {
        cloud.addAccount(user, "pw");
        VSS_LOGIN_PARAM p = new VSS_LOGIN_PARAM();
        p.user = user;
        p.pwd = "pw";
        p.pushToken = "push-" + user;
        assertEquals(0, VssManager.instance().login(p, 5000));
        return VssManager.instance().getToken();
    }

    // EventActivity: a local day with its clock bounds becomes UTC query bounds, which hold a UTC
    // alarm of that local day, and the alarm is shown in local time across the date line.
    // BackPlayerActivity: the time of a playing frame (year - 2000) and a recording's full year
    // give the same instant.
    @Test
    public void eventAndPlaybackTimes() {
        String begin = TimeUtil.transUTC("2017-01-15" + " " + "00:00:00", true);
        String end = TimeUtil.transUTC("2017-01-15" + " " + "23:59:59", true);
        assertEquals("2017-01-14 16:00:00", begin);
        assertEquals("2017-01-15 15:59:59", end);
        String alarm = "2017-01-14 23:30:00";
        assertTrue(begin.compareTo(alarm) <= 0 && alarm.compareTo(end) <= 0);
        assertEquals("2017-01-15 07:30:00", TimeUtil.transTime(alarm));
        assertEquals("2017-01-15 07:30:00", TimeUtil.transToString(TimeUtil.transTime(2017 - 2000, 1, 15, 7, 30, 0)));
        assertEquals(TimeUtil.transTime(2017, 1, 15, 7, 30, 0), TimeUtil.transTime(17, 1, 15, 7, 30, 0));
    }

    // EventSettingActivity: the sleep window picked in local time is uploaded in UTC and comes back
    // from the cloud in local time; the cloud's default config reads as push on without a window;
    // a failed download ("") gives null.
    @Test
    public void pushConfigRoundTrip() throws Exception {
        CloudServer cloud = AppLauncher.startCloud();
        String token = login(cloud, "ann");
        PushConfig c = JSONHelper.parseDownLoadConfig(HttpCenter.downLoadConfig("push-ann", token));
        assertTrue(c.getPushenable());
        assertFalse(c.getSleepenable());
        assertEquals("08:00:00", c.getBsleeptime());

        PushConfig config = new PushConfig();
        config.setBsleeptime(TimeUtil.transUTCHour("22:00:00"));
        config.setEsleeptime(TimeUtil.transUTCHour("06:30:00"));
        config.setPushenable(true);
        config.setSleepenable(true);
        assertEquals(0, HttpCenter.upLoadConfig("push-ann", token, config));
        assertEquals("14:00:00", cloud.m_pushConfig.get("push-ann").getString("bsleeptime"));
        assertEquals("22:30:00", cloud.m_pushConfig.get("push-ann").getString("esleeptime"));
        c = JSONHelper.parseDownLoadConfig(HttpCenter.downLoadConfig("push-ann", token));
        assertTrue(c.getPushenable() && c.getSleepenable());
        assertEquals("22:00:00 06:30:00", c.getBsleeptime() + " " + c.getEsleeptime());
        assertNull(JSONHelper.parseDownLoadConfig(""));
    }

    // MagicBoxImpl: devices added with generateAddDevice, one of them registered for push, come
    // back from the account's device list as P2P devices with their names, passwords and push
    // fields.
    @Test
    public void deviceListFromCloud() throws Exception {
        CloudServer cloud = AppLauncher.startCloud();
        String token = login(cloud, "bob");
        assertEquals(0, VssManager.instance().addDevice(JSONHelper.generateAddDevice(token, "AAA", "Door", "pw1", 1), 5000).err);
        assertEquals(0, VssManager.instance().addDevice(JSONHelper.generateAddDevice(token, "BBB", "Yard", "", 2), 5000).err);
        RegisterDevice reg = new RegisterDevice();
        reg.setToken(token);
        reg.setPushtoken("push-bob");
        reg.setPushtype(1);
        assertEquals(0, HttpCenter.registerOrNotDevice(reg, Collections.singletonList("AAA"), "mobiledevice.registerEx"));

        final BlockingQueue<String> answer = new ArrayBlockingQueue<String>(1);
        VssManager.instance().setDeviceListener(new VssDeviceListener() {
            public void onGetDevices(String json, int err) { answer.add(json); }
            public void onAddDevice(int err) { }
            public void onModifyDevice(int err) { }
            public void onDeleteDevice(int err) { }
            public void onUploadFavorites(int err) { }
            public void onDownloadFavorites(String json, int err) { }
        });
        VssManager.instance().getDevices(0);
        List<DeviceInfo> l = JSONHelper.parseDevicelist(answer.poll(5, TimeUnit.SECONDS));
        assertEquals(2, l.size());
        StringBuilder s = new StringBuilder();
        for (DeviceInfo d : l)
            s.append(d.getUuid()).append(' ').append(d.getDevname()).append(' ').append(d.getPasswd()).append(' ')
                    .append(d.getDeviceType()).append(' ').append(d.getPushType()).append(' ').append(d.getPushstate()).append(';');
        assertEquals("AAA Door pw1 1 1 1;BBB Yard  1 1 0;", s.toString());
    }
}
