package com.valbevan.vssmobile.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.AppLauncher;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.SplashActivity;
import com.valbevan.vssmobile.VssTestRunner;
import com.valbevan.vssmobile.db.P2PDBManger;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.cloud.CloudServer;

import static org.junit.Assert.*;

/** Cloud login, device list, add and delete through MagicBox, with the screens' handlers. */
@RunWith(VssTestRunner.class)
public class MagicBoxTest {

    /** The app's start: the splash (logic, push id), then the main screen, whose statics the login results use. */
    public static Activity startMain() throws Exception {
        AppLauncher.startCloud();
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppLauncher.idle(500);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppLauncher.idle(500);
        return main;
    }

    public static void until(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; )
            AppLauncher.idle(50);
    }

    /** The first message a call sends to its handler. */
    public static Message call(Consumer<Handler> c) {
        final List<Message> got = new CopyOnWriteArrayList<>();
        c.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        });
        until(() -> !got.isEmpty());
        assertFalse("no answer", got.isEmpty());
        return got.get(0);
    }

    /** What the cloud screen's result handler gets from MainActivity.Login. */
    public static Message login(Activity a, String user, String pwd) {
        return call(h -> MainActivity.Login(a, user, pwd, null, h, Profile.getInstance(a).getRegistrationId()));
    }

    @Test
    public void loginGivesTheScreenCodesAndTheCloudDevicesArriveRegisteredForPush() throws Exception {
        CloudServer cloud = AppLauncher.startCloud();
        cloud.addAccount("ann", "pw1");
        cloud.m_accounts.get("ann").devices.put("SN100", new JSONObject().fluentPut("uuid", "SN100")
                .fluentPut("devname", "Gate").fluentPut("passwd", "dp").fluentPut("devType", 1));
        Activity main = startMain();
        String pushToken = Profile.getInstance(main).getRegistrationId();
        assertFalse(pushToken.isEmpty());

        Message bad = login(main, "ann", "wrong");
        assertEquals(-3, bad.what);
        assertEquals(R.string.alertMsg14, bad.obj);

        Message ok = login(main, "ann", "pw1");
        assertEquals(0, ok.what);
        assertEquals(R.string.sync_login_success, ok.obj);
        assertEquals(cloud.m_accounts.get("ann").token, DataCenter.token);

        // The new device is registered for this phone's pushes once the list has arrived.
        BooleanSupplier pushed = () -> cloud.m_pushDevices.getOrDefault(pushToken, Collections.<String>emptySet()).contains("SN100");
        until(pushed);
        assertTrue(pushed.getAsBoolean());
        DeviceInfo dev = MagicBox.instance().getDeviceInfoFromUuid("SN100");
        assertEquals("Gate", dev.getDevname());
        assertEquals(dev.getDjLsh(), P2PDBManger.getInstance().getDeviceInfoByUUID("SN100").getDjLsh());
    }

    @Test
    public void addedThenDeletedDeviceLeavesCloudAndDB() throws Exception {
        CloudServer cloud = AppLauncher.startCloud();
        cloud.addAccount("bob", "pw2");
        Activity main = startMain();
        assertEquals(0, login(main, "bob", "pw2").what);
        // As the device screen does on opening; its answer ends the fetches the login started.
        assertEquals(0, call(h -> MagicBox.instance().refreshDevices(h)).what);

        final DeviceInfo dev = new DeviceInfo();
        dev.setDeviceType(1);
        dev.setUuid("SN200");
        dev.setDevname("Hall");
        dev.setPasswd("dp");
        dev.setnChnNum("4");
        Message added = call(h -> MagicBox.instance().addDevice(dev, h));
        assertEquals(0, added.what);
        String djLsh = (String) added.obj;
        assertEquals("Hall", cloud.m_accounts.get("bob").devices.get("SN200").getString("devname"));
        assertEquals(djLsh, P2PDBManger.getInstance().getDeviceInfoByUUID("SN200").getDjLsh());

        // The cloud refuses the same device twice: its code, and nothing changes here.
        assertEquals(-5, call(h -> MagicBox.instance().addDevice(dev, h)).what);
        assertEquals(1, MagicBox.instance().getDevices().stream().filter(d -> d.getUuid().equals("SN200")).count());

        Message deleted = call(h -> MagicBox.instance().deleteDevice(djLsh, h));
        assertEquals(0, deleted.what);
        assertEquals(djLsh, deleted.obj);
        assertFalse(cloud.m_accounts.get("bob").devices.containsKey("SN200"));
        assertNull(P2PDBManger.getInstance().getDeviceInfoByUUID("SN200"));
        assertNull(MagicBox.instance().getDeviceInfo(djLsh));
    }
}
