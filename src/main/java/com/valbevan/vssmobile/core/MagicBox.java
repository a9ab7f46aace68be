package com.valbevan.vssmobile.core;

import android.content.Context;
import android.os.Handler;

import com.valbevan.vssmobile.entity.DeviceInfo;

import java.util.List;

/**
 * The app's one box of cloud account and devices. Results of the Handler methods arrive on the
 * Handler from a worker thread, with what = the error (0 = ok).
 */
public abstract class MagicBox {
    private static MagicBox s_instance;

    /** The one MagicBoxImpl, created on first use from any thread. */
    public static synchronized MagicBox instance() {
        if (s_instance == null)
            s_instance = new MagicBoxImpl();
        return s_instance;
    }

    public abstract void setAppContext(Context appContext);

    /** An empty user means local mode. what: 0 ok, -2/1 network, -3 wrong user or password. */
    public abstract void login(String pushToken, String user, String pwd, Handler handler);

    public abstract void logout();

    public abstract void refreshDevices(Handler handler);

    /** A sorted copy of the device list. */
    public abstract List<DeviceInfo> getDevices();

    /** On success obj is the new djLsh. */
    public abstract void addDevice(DeviceInfo dev, Handler handler);

    public abstract void modifyDevice(DeviceInfo dev, Handler handler);

    /** obj is always djLsh. */
    public abstract void deleteDevice(String djLsh, Handler handler);

    /** The did, or <= 0 when unknown. */
    public abstract int getDid(String djLsh);

    /** The getDeviceInfo* methods return a copy, or null. */
    public abstract DeviceInfo getDeviceInfoFromDid(int did);

    public abstract DeviceInfo getDeviceInfoFromUuid(String uuid);

    public abstract DeviceInfo getDeviceInfo(String djLsh);

    /** obj is the head image Bitmap, or null. */
    public abstract void downloadHeadImage(Handler handler);
}
