/*
 * Keeps an in-memory device list mirrored into one of two local databases, chosen by whether a
 * user name is set: user mode uses P2PDBManger, otherwise DeviceInfoDBManager. login loads the
 * stored list, registers each device with DevicesManager and, in user mode, logs into VssManager
 * on a background thread; a successful onVssLogin then requests the cloud list, which onGetDevices
 * diffs against the local list through updateDevices. Add, modify and delete run on worker
 * threads, calling the cloud first in user mode and changing the local list, database and
 * DevicesManager only after success. m_devicesLock guards the device list, m_refreshLock guards
 * the refresh flag and waiting handlers, and callers get results as Handler messages whose what is
 * 0 or an error code.
 */
package com.valbevan.vssmobile.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.valbevan.mobilelogic.DevicesManager;
import com.valbevan.mobilelogic.LOGIC_DEVICE_LOGIN_PARAM;
import com.valbevan.mobilelogic.LOGIC_DEVICE_STATE;
import com.valbevan.mobilelogic.LOGIC_SERVER_STATE;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicListener;
import com.valbevan.mobilelogic.VSS_LOGIN_PARAM;
import com.valbevan.mobilelogic.VSS_RESULT;
import com.valbevan.mobilelogic.VssDeviceListener;
import com.valbevan.mobilelogic.VssManager;
import com.valbevan.mobilelogic.VssManagerListener;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.db.DeviceInfoDBManager;
import com.valbevan.vssmobile.db.P2PDBManger;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.media.MediaManager;
import com.valbevan.vssmobile.utils.BitmapUtils;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.JSONHelper;
import com.valbevan.vssmobile.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MagicBoxImpl extends MagicBox
        implements VssManagerListener, VssDeviceListener, LogicListener {

    /**
     * Only read by login, to get the P2PDBManger instance, so it has to be set before a user-mode
     * login.
     */
    private Context m_appContext;

    /**
     * A non-empty value selects user mode for every method here; logout sets it to "" to leave
     * that mode.
     */
    private String m_user;
    private String m_pwd;
    private String m_pushToken;

    /**
     * A new String object rather than a literal, so the monitor is a distinct instance that no
     * interned string elsewhere can share.
     */
    private String m_devicesLock = new String();
    /**
     * Master list of stored DeviceInfo objects; public getters hand out copies, and the private
     * _get helpers return the stored objects themselves.
     */
    private List<DeviceInfo> m_devices = new ArrayList<>();

    private String m_refreshLock = new String();
    /**
     * True while a getDevices request is outstanding, so refreshDevices does not send a second
     * one; onGetDevices clears it.
     */
    private boolean m_refreshNow = false;
    private Handler m_refreshHandle;
    /**
     * Handlers waiting for the outstanding refresh; onGetDevices sends each one message and then
     * empties the list.
     */
    private List<Handler> m_refreshHandleList = new ArrayList<>();

    public MagicBoxImpl() {
    }

    ///////////////////////////////////////////////////////////////////////
    // Listener callbacks Begin
    ///////////////////////////////////////////////////////////////////////

    @Override
    public void onVssLogin(int err) {
        // A nonzero err is ignored here; on success the refresh is marked as running before the
        // request goes out, so a concurrent refreshDevices joins it instead of sending its own.
        try {
            if(err == 0) {
                synchronized (m_refreshLock) {
                    m_refreshNow = true;
                    VssManager.instance().getDevices(0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onGetDevices(String json, int err) {
        // Answers every handler waiting on m_refreshLock with the final err, after applying the
        // cloud list when err is 0; any exception answers them with -1 instead.
        try {
            //第一项state为-3时按成功处理
            try {
                // Text that is not a JSON array lands in the empty catch, and err keeps the value
                // the callback passed in.
                JSONArray deviceArray = new JSONArray(json);
                // For example, err 5 with a first element whose state is -3 becomes err 0, so the
                // list is applied and the waiting handlers receive 0.
                if ((deviceArray.length()>0) && (((JSONObject) deviceArray.get(0)).getInt("state") == -3)) {
                    err = 0;
                }
            } catch (JSONException e) {
                ;
            }

            if (err == 0) {
                ArrayList<DeviceInfo> addDevice = new ArrayList<>();
                ArrayList<DeviceInfo> delDevice = new ArrayList<>();
                ArrayList<DeviceInfo> updateDevice = new ArrayList<>();
                // Fills the three lists; outside user mode it returns at once and all three stay
                // empty.
                updateDevices(json, addDevice, delDevice, updateDevice);

                // Listeners hear only of additions and removals; updated devices go only to
                // updatePush below.
                if (!addDevice.isEmpty() || !delDevice.isEmpty()) {
                    ListenerManager.instance().onSyncCloudChanged(addDevice, delDevice);
                }

                //向个推注册
                if(addDevice.size() > 0) {
                    List<String> uuids = new ArrayList<String>();
                    for(DeviceInfo dev:addDevice) {
                        uuids.add(dev.getUuid());
                    }
                    MainActivity.registerPush(uuids);
                }
                //个推删除
                if(delDevice.size() > 0) {
                    List<String> uuids = new ArrayList<String>();
                    for(DeviceInfo dev:delDevice) {
                        uuids.add(dev.getUuid());
                    }
                    MainActivity.unRegisterPush(uuids);
                }
                //个推更新
                if(updateDevice.size() > 0) {
                    MainActivity.updatePush(updateDevice);
                }
            }

            // Runs whether or not err was 0, so waiting handlers also learn the failure code.
            synchronized (m_refreshLock) {
                if (m_refreshHandleList != null) {
                    for (Handler handler:m_refreshHandleList
                         ) {
                        SystemUtils.safeSendEmptyMessage(handler, err);
                    }
                    m_refreshHandleList.clear();
                }
                // Clearing the flag lets the next refreshDevices send a fresh request.
                m_refreshNow = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The failure path repeats the normal ending but reports -1.
            synchronized (m_refreshLock) {
                for (Handler handler : m_refreshHandleList) {
                    SystemUtils.safeSendEmptyMessage(handler, -1);
                }
                m_refreshHandleList.clear();
                m_refreshNow = false;
            }
        }
    }

    /**
     * Add, modify and delete results are not handled here; the methods below read the VSS_RESULT
     * returned by their own VssManager calls instead.
     */
    @Override
    public void onAddDevice(int err) {
    }

    @Override
    public void onModifyDevice(int err) {
    }

    @Override
    public void onDeleteDevice(int err) {
    }

    @Override
    public void onUploadFavorites(int err) {

    }

    @Override
    public void onDownloadFavorites(String json, int err) {

    }

    @Override
    public void onServerStateChange(LOGIC_SERVER_STATE server_state) {
    }

    /**
     * Finds the stored device by did under the lock and persists its new online flag; the channel
     * count is only updated when the device reports online.
     */
    @Override
    public void onDeviceStateChange(int did, LOGIC_DEVICE_STATE state) {
        try {
            synchronized (m_devicesLock) {
                DeviceInfo dev = _getDeviceInfoFromDid(did);

                if (dev != null) {
                    if(state.online) {
                        // Stored as text, for example 4 channels becomes "4".
                        dev.setnChnNum(""+state.channels);
                        dev.setOnline("1");
                    }else
                        dev.setOnline("0");

                    updateToDB(dev);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    ///////////////////////////////////////////////////////////////////////
    // Listener callbacks End
    ///////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////
    // private methods begin
    ///////////////////////////////////////////////////////////////////////
    private void updateToDB(DeviceInfo dev) {
        // The database is chosen by isUserMode at call time, the same rule that addToDB and
        // removeToDB use.
        if (isUserMode())
            P2PDBManger.getInstance().updateDevice(dev);
        else
            DeviceInfoDBManager.updateItem(dev);
    }

    /**
     * The returned string becomes the device's djLsh, the key later passed to DevicesManager and
     * used to look the device up.
     */
    private String addToDB(DeviceInfo dev) {
        if (isUserMode())
            return P2PDBManger.getInstance().insertDevice(dev);
        else
            return DeviceInfoDBManager.addItem(dev);
    }

    /**
     * djLsh is turned into an int with -1 as the fallback, so "17" deletes row 17 and a
     * non-numeric value passes -1.
     */
    private void removeToDB(String djLsh) {
        if (isUserMode())
            P2PDBManger.getInstance().deleteDevice(
                    SystemUtils.ConvertStringToInt(djLsh, -1));
        else
            DeviceInfoDBManager.deleteItem(
                    SystemUtils.ConvertStringToInt(djLsh, -1));
    }

    /**
     * Builds a new list of copies sorted by devname ascending with String.compareTo, which is
     * case-sensitive: names "b", "a", "C" come out as "C", "a", "b". A null input gives an empty
     * list.
     */
    private ArrayList<DeviceInfo> newCopyDevicesList(List<DeviceInfo> other) {
        ArrayList<DeviceInfo> lst = new ArrayList<>();

        ArrayList<DeviceInfo> lstTemp = new ArrayList<>();
        if (other != null) {
            for (DeviceInfo dev : other) {
                // Each entry is a new DeviceInfo filled by setData, not the stored object.
                DeviceInfo newDev = new DeviceInfo();
                newDev.setData(dev);
                lstTemp.add(newDev);
            }

            //简单冒泡排序
            for (int i = 0; i < lstTemp.size() - 1; i++)   // 最多做 n-1 趟排序
            {
                // Each pass moves the largest remaining name to the end, so after pass i the last
                // i+1 entries are in their final place.
                for (int j = 0; j < lstTemp.size() - 1 - i; j++)   // 对当前无序区间进行排序
                {
                    String devnameA = lstTemp.get(j).getDevname();
                    DeviceInfo temp = lstTemp.get(i);
                    String devnameB = lstTemp.get(j + 1).getDevname();
                    if (devnameA.compareTo(devnameB) > 0)    // 升序排列
                    {
                        DeviceInfo tmp = lstTemp.get(j);
                        lstTemp.set(j, lstTemp.get(j + 1));
                        lstTemp.set(j + 1, tmp);
                    }
                }
            }

            if (lst != null) {
                lst.clear();
                lst.addAll(lstTemp);
            }
         }

        return lst;
    }

    /**
     * Types 0 and 2 use protocol 0 with a user and port, type 0 addressing by ipaddr and type 2 by
     * domain; type 1 and any other value use protocol 1, addressed by uuid with port 0 and an
     * empty user.
     */
    private LOGIC_DEVICE_LOGIN_PARAM convertDeviceInfo(DeviceInfo dev) {
        LOGIC_DEVICE_LOGIN_PARAM dmd = new LOGIC_DEVICE_LOGIN_PARAM();

        if (dev.getDeviceType() == 1) {
            dmd.protocol = 1;
            dmd.ip = dev.getUuid();
            dmd.port = 0;
            dmd.user = "";
            dmd.pwd = dev.getPasswd();
        }
        else if (dev.getDeviceType() == 0) {
            dmd.protocol = 0;
            dmd.ip = dev.getIpaddr();
            // The port text is parsed with 8000 as the default passed to ConvertStringToInt.
            dmd.port = SystemUtils.ConvertStringToInt(dev.getnPort(), 8000);
            dmd.user = dev.getUserName();
            dmd.pwd = dev.getPasswd();
        }
        else if (dev.getDeviceType() == 2) {
            dmd.protocol = 0;
            dmd.ip = dev.getDomain();
            dmd.port = SystemUtils.ConvertStringToInt(dev.getnPort(), 8000);
            dmd.user = dev.getUserName();
            dmd.pwd = dev.getPasswd();
        }
        else {
            dmd.protocol = 1;
            dmd.ip = dev.getUuid();
            dmd.port = 0;
            dmd.user = "";
            dmd.pwd = dev.getPasswd();
        }

        return dmd;
    }

    ///////////////////////////////////////////////////////////////////////
    // private methods end
    ///////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////
    // public methods begin
    ///////////////////////////////////////////////////////////////////////
    @Override
    public void setAppContext(Context appContext) {
        // Must be called before a user-mode login, which passes this context to
        // P2PDBManger.getInstance.
        m_appContext = appContext;
    }

    @Override
    public void login(final String pushToken, final String user, final String pwd, final Handler handler) {
        // Clearing first means devices from an earlier session are removed from DevicesManager
        // before the new list is registered.
        logout();

        m_user = user;
        m_pwd = pwd;
        m_pushToken = pushToken;

        ListenerManager.instance().addLogicListener(this);
        ListenerManager.instance().addVssListener(this);
        VssManager.instance().setDeviceListener(this);

        synchronized (m_devicesLock) {
            // The mode is already decided by the user assigned above, so an empty user loads the
            // list from DeviceInfoDBManager.
            if (!isUserMode())
                m_devices = newCopyDevicesList(DeviceInfoDBManager.getDeivceInfoList());
            else
                m_devices = newCopyDevicesList(P2PDBManger.getInstance(m_appContext).getP2PDeviceList());

            for (DeviceInfo dev : m_devices) {
                LOGIC_DEVICE_LOGIN_PARAM dmd = convertDeviceInfo(dev);
                // A device with no address (for example type 0 with an empty ipaddr) stays in the
                // list but is not registered, so its did is not refreshed here.
                if ((dmd.ip == null) || dmd.ip.isEmpty())
                    continue;

                DevicesManager.instance().addDevice(dev.getDjLsh(), dmd);
                // The did is read back after registration; onDeviceStateChange and
                // getDeviceInfoFromDid match on it.
                dev.setDid(DevicesManager.instance().getDid(dev.getDjLsh()));
            }
        }

        // The cloud login is given a 30000 timeout and may block, so it runs off the caller's
        // thread; outside user mode err stays 0 and the handler is told so at once.
        Thread th = new Thread() {
            @Override
            public void run() {
                int err = 0;
                if (isUserMode()) {
                    VSS_LOGIN_PARAM param = new VSS_LOGIN_PARAM();
                    param.user = m_user;
                    param.pwd = m_pwd;
                    param.pushToken = m_pushToken;
                    param.server = "cloud-server.example";
                    param.port = 80;
                    err = VssManager.instance().login(param, 30000);
                }

                //通知调用者处理结果
                SystemUtils.safeSendEmptyMessage(handler, err);
            }
        };

        th.start();
    }

    @Override
    public void logout() {
        // Once user and pwd are empty, isUserMode is false, so later calls use the local database
        // path.
        synchronized (m_devicesLock) {
            DevicesManager.instance().clearDevices();
            m_devices.clear();
            m_user = "";
            m_pwd = "";
        }
        // Called outside the lock, after the local state is already cleared.
        VssManager.instance().logout();
    }

    @Override
    public void refreshDevices(Handler handler) {
        // In user mode requests are merged: only the first caller sends getDevices, and every
        // handler added meanwhile is answered together in onGetDevices. Outside user mode the
        // handler gets 0 straight away.
        Logic.instance().refresh(false);

        if (isUserMode()) {
            synchronized (m_refreshLock) {
                if (!m_refreshNow) {
                    VssManager.instance().getDevices(0);
                    m_refreshNow = true;
                }
                // The same handler registered twice still receives a single message.
                if(!m_refreshHandleList.contains(handler))
                    m_refreshHandleList.add(handler);
            }
        }
        else
            SystemUtils.safeSendEmptyMessage(handler, 0);
    }

    @Override
    public List<DeviceInfo> getDevices() {
        synchronized (m_devicesLock) {
            // Callers get copies sorted by name, not the list in the order devices were added.
            return newCopyDevicesList(m_devices);
        }
    }

    private boolean isUserMode() {
        return (m_user != null) && !m_user.isEmpty();
    }

    /**
     * Matches old and new devices by uuid: old ones missing from the cloud list are deleted
     * everywhere, matched ones take the cloud name, password and push fields, and unmatched cloud
     * entries are added. Returns whether anything counted as changed.
     */
    private boolean updateDevices(String json,
                                     ArrayList<DeviceInfo> addDevices,
                                     ArrayList<DeviceInfo> delDevices,
                                     ArrayList<DeviceInfo> updateDevice) {
        if (!isUserMode()) return false;

        boolean changed = false;
        synchronized (m_devicesLock) {
            // Parsing and diffing run under the lock, so no add, modify or delete can interleave.
            List<DeviceInfo> devices_new = JSONHelper.parseDevicelist(json);
            ArrayList<DeviceInfo> devices_old = new ArrayList<DeviceInfo>();
            // Iterating a snapshot allows removing from m_devices inside the loop.
            devices_old.addAll(m_devices);

            //要修改和删除
            for (DeviceInfo oldDev : devices_old) {
                DeviceInfo have = null;
                for (DeviceInfo newDev : devices_new) {
                    if (oldDev.getUuid().equals(newDev.getUuid())) {
                        have = newDev;
                        break;
                    }
                }

                //已删除
                if (have == null) {
                    m_devices.remove(oldDev);
                    removeToDB(oldDev.getDjLsh());
                    DevicesManager.instance().delDevice(oldDev.getDjLsh());
                    if (delDevices != null)
                        delDevices.add(oldDev);

                    changed = true;
                }
                //已修改
                else {
                    // A password change re-registers the device with DevicesManager and refreshes
                    // its did; a name-only change just counts as changed, and push field changes
                    // do not.
                    if (!oldDev.getPasswd().equals(have.getPasswd())) {
                        oldDev.setPasswd(have.getPasswd());
                        DevicesManager.instance().modifyDevice(oldDev.getDjLsh(),
                                convertDeviceInfo(oldDev));
                        oldDev.setDid(DevicesManager.instance().getDid(oldDev.getDjLsh()));

                        changed = true;
                    } else if (!oldDev.getDevname().equals(have.getDevname())) {
                        changed = true;
                    }

                    oldDev.setDevname(have.getDevname());
                    oldDev.setPasswd(have.getPasswd());
                    oldDev.setPushType(have.getPushType());
                    oldDev.setPushstate(have.getPushstate());

                    // Every matched device is written back and copied into updateDevice even when
                    // nothing differed, so updatePush receives all devices still in the cloud
                    // list.
                    updateToDB(oldDev);

                    if (updateDevice != null) {
                        DeviceInfo info = new DeviceInfo();
                        info.setData(oldDev);
                        updateDevice.add(info);
                    }
                }
            }

            //新增
            for (DeviceInfo newDev : devices_new) {
                boolean exsit = false;
                for (DeviceInfo oldDev : devices_old) {
                    if (oldDev.getUuid().equals(newDev.getUuid())) {
                        exsit = true;
                        break;
                    }
                }

                // A cloud device whose uuid was not in the snapshot is stored, gets its djLsh from
                // the database, and is registered before a copy goes to addDevices.
                if (!exsit) {
                    changed = true;
                    m_devices.add(newDev);

                    String djLsh = addToDB(newDev);
                    newDev.setDjLsh(djLsh);
                    DevicesManager.instance().addDevice(newDev.getDjLsh(),
                            convertDeviceInfo(newDev));
                    newDev.setDid(DevicesManager.instance().getDid(newDev.getDjLsh()));

                    if (addDevices != null) {
                        DeviceInfo tmp = new DeviceInfo();
                        tmp.setData(newDev);
                        addDevices.add(tmp);
                    }
                }
            }
        }

        return changed;
    }

    /**
     * In user mode the cloud is told first, and a cloud error is reported without any local
     * change; on success the handler gets what 0 and the new djLsh as obj.
     */
    @Override
    public void addDevice(DeviceInfo dev, Handler handler) {
        Thread th = new Thread() {
            @Override
            public void run() {
                if (isUserMode()) {
                    String json = JSONHelper.generateAddDevice(
                            VssManager.instance().getToken(),
                            dev.getUuid(),
                            dev.getDevname(), dev.getPasswd(),
                            SystemUtils.ConvertStringToInt(dev.getnChnNum(), 1) == 1? 2:1);
                    VSS_RESULT result = VssManager.instance().addDevice(json, 30000);
                    int err = result.err;
                    //通知调用者处理结果
                    if (err != 0) {
                        SystemUtils.safeSendEmptyMessage(handler, err);
                        return;
                    }
                }

                synchronized (m_devicesLock) {
                    DeviceInfo newDev = new DeviceInfo();
                    // Stores a copy, so later changes to the caller's object do not reach the
                    // list.
                    newDev.setData(dev);
                    m_devices.add(newDev);

                    String djLsh = addToDB(newDev);
                    newDev.setDjLsh(djLsh);
                    DevicesManager.instance().addDevice(newDev.getDjLsh(),
                            convertDeviceInfo(newDev));
                    newDev.setDid(DevicesManager.instance().getDid(newDev.getDjLsh()));

                    //通知调用者处理结果
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = djLsh;
                    SystemUtils.safeSendMessage(handler, msg);
                }
            }
        };

        th.start();
    }

    /**
     * In user mode the cloud update is sent only if the JSON built from the new values differs
     * from that built from the stored device; -1 means the djLsh was not found.
     */
    @Override
    public void modifyDevice(DeviceInfo dev, Handler handler) {
        Thread th = new Thread() {
            @Override
            public void run() {
                if (isUserMode()) {
                    DeviceInfo oldDev = getDeviceInfo(dev.getDjLsh());
                    if (oldDev == null) {
                        SystemUtils.safeSendEmptyMessage(handler, -1);
                        return;
                    } else {
                        String jsonNew = JSONHelper.generateUpdateDevice(
                                VssManager.instance().getToken(),
                                dev, SystemUtils.ConvertStringToInt(dev.getnChnNum(), 1) == 1? 2:1);
                        String jsonOld = JSONHelper.generateUpdateDevice(
                                VssManager.instance().getToken(),
                                oldDev, SystemUtils.ConvertStringToInt(oldDev.getnChnNum(), 1) == 1? 2:1);

                        //如果变动了，重新提交到云服务器
                        if (!jsonNew.equals(jsonOld)) {
                            VSS_RESULT result = VssManager.instance().modifyDevice(jsonNew, 30000);
                            int err = result.err;
                            //通知调用者处理结果
                            if (err != 0) {
                                SystemUtils.safeSendEmptyMessage(handler, err);
                                return;
                            }
                        }
                    }
                }

                synchronized (m_devicesLock) {
                    // Looked up again under the lock because the list is not held during the cloud
                    // call, and the device may be gone by now.
                    DeviceInfo oldDev = _getDeviceInfo(dev.getDjLsh());
                    if (oldDev == null) {
                        SystemUtils.safeSendEmptyMessage(handler, -1);
                        return;
                    }
                    else {
                        // The stored object takes the caller's values and is then persisted and
                        // re-registered, and its did is read back.
                        oldDev.setData(dev);
                        updateToDB(oldDev);

                        DevicesManager.instance().modifyDevice(oldDev.getDjLsh(),
                                convertDeviceInfo(oldDev));
                        oldDev.setDid(DevicesManager.instance().getDid(oldDev.getDjLsh()));
                    }
                }

                //通知调用者处理结果
                SystemUtils.safeSendEmptyMessage(handler, 0);
            }
        };

        th.start();
    }

    /**
     * The message always carries djLsh as obj; what is 0 on success, -1 for an unknown djLsh, or
     * the cloud error code.
     */
    @Override
    public void deleteDevice(final String djLsh, final Handler handler) {
        Thread th = new Thread() {
            @Override
            public void run() {

                Message msg = new Message();
                msg.obj = djLsh;
                msg.what = 0;

                if (isUserMode()) {
                    DeviceInfo oldDev = getDeviceInfo(djLsh);
                    if (oldDev == null) {
                        msg.what = -1;
                        SystemUtils.safeSendMessage(handler, msg);
                        return;
                    } else {
                        String json = JSONHelper.generateDeleteDevice(
                                VssManager.instance().getToken(),
                                oldDev.getUuid());
                        VSS_RESULT result = VssManager.instance().deleteDevice(json, 30000);
                        int err = result.err;
                        //通知调用者处理结果
                        if (err != 0) {
                            msg.what = err;
                            SystemUtils.safeSendMessage(handler, msg);
                            return;
                        }
                    }
                }

                synchronized (m_devicesLock) {
                    DeviceInfo dev = _getDeviceInfo(djLsh);
                    if (dev == null) {
                        msg.what = -1;
                        SystemUtils.safeSendMessage(handler, msg);
                        return;
                    } else {
                        // The database row, the DevicesManager entry and the list entry are
                        // removed in that order while the lock is held.
                        removeToDB(djLsh);

                        DevicesManager.instance().delDevice(djLsh);
                        m_devices.remove(dev);
                    }
                }

                //通知调用者处理结果
                SystemUtils.safeSendMessage(handler, msg);
            }
        };

        th.start();
    }

    @Override
    public int getDid(String djLsh) {
        // Asks DevicesManager directly rather than reading the did stored on a DeviceInfo.
        return DevicesManager.instance().getDid(djLsh);
    }
    /**
     * The _get helpers return the stored object or null and expect the caller to hold
     * m_devicesLock; the public versions take the lock and return a copy.
     */
    private DeviceInfo _getDeviceInfoFromDid(int did) {
        for (DeviceInfo dev : m_devices) {
            if (dev.getDid() == did)
                return dev;
        }

        return null;
    }
    @Override
    public DeviceInfo getDeviceInfoFromDid(int did) {
        synchronized (m_devicesLock){
            DeviceInfo dev = _getDeviceInfoFromDid(did);
            DeviceInfo newDev = null;
            if (dev != null) {
                newDev = new DeviceInfo();
                newDev.setData(dev);
            }

            return newDev;
        }
    }

    private DeviceInfo _getDeviceInfoFromUuid(String Uuid) {
        for (DeviceInfo dev : m_devices) {
            // Returns the first match; updateDevices relies on uuid identifying a device.
            if (dev.getUuid().equals(Uuid))
                return dev;
        }

        return null;
    }
    @Override
    public DeviceInfo getDeviceInfoFromUuid(String Uuid) {
        synchronized (m_devicesLock) {
            DeviceInfo dev = _getDeviceInfoFromUuid(Uuid);
            DeviceInfo newDev = null;
            if (dev != null) {
                newDev = new DeviceInfo();
                newDev.setData(dev);
            }

            return newDev;
        }
    }

    private DeviceInfo _getDeviceInfo(String djLsh) {
        for (DeviceInfo dev : m_devices) {
            if (dev.getDjLsh().equals(djLsh))
                return dev;
        }

        return null;
    }
    @Override
    public DeviceInfo getDeviceInfo(String djLsh) {
        synchronized (m_devicesLock) {
            DeviceInfo dev = _getDeviceInfo(djLsh);
            DeviceInfo newDev = null;
            if (dev != null) {
                newDev = new DeviceInfo();
                newDev.setData(dev);
            }
            return newDev;
        }
    }

    /**
     * Downloads the avatar with a 30000 timeout, decodes its Base64 text into a Bitmap and saves
     * it as a PNG; the handler gets what = err and the Bitmap, or null when there was none or
     * decoding failed.
     */
    @Override
    public void downloadHeadImage(Handler handler) {
        Thread th = new Thread() {
            @Override
            public void run() {
                VSS_RESULT result = VssManager.instance().downloadPicture(30000);
                int err = result.err;
                Bitmap bm = null;

                if (err == 0) {
                    String headImg = null;
                    try {
                        JSONObject json = new JSONObject(result.str);
                        // A reply without an avatar field leaves headImg null, so err stays 0 but
                        // no image is returned.
                        headImg = json.getString("avatar");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if ((headImg != null) && (headImg.length() > 0)) {
                        try {
                            byte[] decodestring = Base64.decode(headImg, Base64.DEFAULT);
                            bm = BitmapFactory.decodeByteArray(decodestring, 0, decodestring.length);

                            String path = MediaManager.getTempPath();
                            // For example, user "u1" gives the temp path followed by
                            // "/u1_headimage.PNG", recorded in DataCenter for other screens to
                            // read.
                            DataCenter.UserHeadImg = path + "/" + m_user + "_headimage.PNG";
                            BitmapUtils.saveBitmap(bm, DataCenter.UserHeadImg);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                Message msg = new Message();
                msg.what = err;
                msg.obj = bm;
                SystemUtils.safeSendMessage(handler, msg);
            }
        };

        th.start();
    }
    ///////////////////////////////////////////////////////////////////////
    // public methods end
    ///////////////////////////////////////////////////////////////////////
}
