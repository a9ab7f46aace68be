package com.valbevan.vssmobile.common;

import android.content.Context;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valbevan.mobilelogic.VSS_RESULT;
import com.valbevan.mobilelogic.VssManager;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.FavorChaDBManager;
import com.valbevan.vssmobile.db.FavoriteChannelInfoDBManager;
import com.valbevan.vssmobile.db.HistoryInfoDBManager;
import com.valbevan.vssmobile.db.RealPlayInfoDBManager;
import com.valbevan.vssmobile.entity.ChaFavorNameInfo;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.FavorChaInfo;
import com.valbevan.vssmobile.entity.HistoryInfo;
import com.valbevan.vssmobile.entity.RealPlayInfo;
import com.valbevan.vssmobile.utils.SystemUtils;
import android.util.DisplayMetrics;

import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.home.devices.DeviceManageActivityTwo;
import com.valbevan.vssmobile.home.devices.decicesetting.AdvancedConfig;
import com.valbevan.vssmobile.home.devices.decicesetting.BasicConfig;
import com.valbevan.vssmobile.home.devices.decicesetting.DeviceSettingActivity;
import com.valbevan.vssmobile.setting.SettingActivity;
import com.valbevan.vssmobile.utils.Profile;

import java.io.File;
import java.util.List;

/**
 * Process-wide singleton shared by the screens and the database managers.
 */
public class Common {
    private static Common m_instance;

    private volatile String m_DBPath;
    private DisplayMetrics m_displayMetrics;
    private SettingActivity m_settingActivity;
    private MainActivity m_mainActivity;
    private DeviceManageActivityTwo m_deviceManageActivityTwo;
    private DeviceSettingActivity m_deviceSettingActivity;
    private BasicConfig m_basicconfig;
    private AdvancedConfig m_advancedconfig;

    public static synchronized Common getInstance() {
        if (m_instance == null) m_instance = new Common();
        return m_instance;
    }

    /**
     * Folder of the database files, without a trailing "/"; null until setDBPath has run.
     */
    public String getDBPath() {
        return m_DBPath;
    }

    /**
     * Makes the folder the context's databases folder, where SQLiteOpenHelper keeps its files,
     * so FavorChaDBManager's helper and its upVersion open the same file. Creates the folder, and
     * mirrors it into Profile.setDBPath. DBManager.getInstance(Context) calls it before any
     * upVersion runs.
     */
    public void setDBPath(Context context) {
        File dir = context.getDatabasePath("vss.db").getParentFile();
        dir.mkdirs();
        m_DBPath = dir.getAbsolutePath();
        Profile.setDBPath(m_DBPath);
    }

    public void setDisplayMetrics(DisplayMetrics dm) {
        m_displayMetrics = dm;
    }

    public void setSettingActivity(SettingActivity a) {
        m_settingActivity = a;
    }

    public SettingActivity getSettingActivity() {
        return m_settingActivity;
    }

    /** The two pages of the device-settings screen register here when they are created. */
    public void setBasicconfig(BasicConfig c) {
        m_basicconfig = c;
    }

    public BasicConfig getBasicconfig() {
        return m_basicconfig;
    }

    public void setAdvancedconfig(AdvancedConfig c) {
        m_advancedconfig = c;
    }

    public AdvancedConfig getAdvancedconfig() {
        return m_advancedconfig;
    }

    public void setMainActivity(MainActivity a) {
        m_mainActivity = a;
    }

    public MainActivity getMainActivity() {
        return m_mainActivity;
    }

    public void setDeviceManageActivityTwo(DeviceManageActivityTwo a) {
        m_deviceManageActivityTwo = a;
    }

    /** The device screen while it is open; null once it has finished, so no finished screen is kept. */
    public DeviceManageActivityTwo getDeviceManageActivityTwo() {
        if (m_deviceManageActivityTwo != null && m_deviceManageActivityTwo.isFinishing()) {
            m_deviceManageActivityTwo = null;
        }
        return m_deviceManageActivityTwo;
    }

    public void setDeviceSettingActivity(DeviceSettingActivity a) {
        m_deviceSettingActivity = a;
    }


    // Cloud sync of the channel favourites, the viewing history and the love group (the live-view
    // layout): each is one JSON array stored in the account through VssManager's user data. type is
    // the view (nType) whose tables are read or written; token "" means not logged in. They block,
    // so they run on worker threads. Uploads return 0 on success.

    public void DowndataFav(String token, int type, Context c) {
        JSONArray folders = download(token, "favorite");
        if (folders == null) return;
        FavorChaDBManager db = FavorChaDBManager.getInstance(c, c.getString(R.string.home_favdev_default));
        for (ChaFavorNameInfo f : db.getChaFavorNameInfoList(type))
            FavoriteChannelInfoDBManager.deletefavorItem(type, f.getId());
        db.deleteFavorCha(type);
        for (int i = 0; i < folders.size(); i++) {
            JSONObject f = folders.getJSONObject(i);
            int id = f.getIntValue("id");
            if (db.insertfavDevname(type, id, f.getString("name"), "down") != 1) continue;
            JSONArray chs = f.getJSONArray("channels");
            for (int j = 0; j < chs.size(); j++) {
                JSONObject o = chs.getJSONObject(j);
                FavorChaInfo info = new FavorChaInfo();
                info.setScjid(id);
                info.setUuid(o.getString("uuid"));
                info.setDevID(devID(type, o));
                info.setChnNum(o.getIntValue("chn"));
                FavoriteChannelInfoDBManager.addFavoriteChannelInfo(type, info, id);
            }
        }
    }

    public void DowndataHistory(String token, int type) {
        JSONArray list = download(token, "history");
        if (list == null) return;
        HistoryInfoDBManager.deleteAll(type);
        // Oldest first, so the trimming in addHistoryInfo keeps the newest.
        for (int i = list.size() - 1; i >= 0; i--) {
            JSONObject o = list.getJSONObject(i);
            HistoryInfo h = new HistoryInfo();
            h.setuuid(o.getString("uuid"));
            h.setDevID(devID(type, o));
            h.setChnNum(o.getIntValue("chn"));
            h.setTime(o.getString("time"));
            HistoryInfoDBManager.addHistoryInfo(type, h);
        }
    }

    public int SendDataHistory(String token, int type) {
        JSONArray list = new JSONArray();
        for (HistoryInfo h : HistoryInfoDBManager.getHistoryListByTimeDesc(type))
            list.add(item(h.getuuid(), h.getDevID(), h.getChnNum()).fluentPut("time", h.getTime()));
        return upload(token, "history", list);
    }

    public int SendDataFavorite(String token, int type, Context c) {
        JSONArray folders = new JSONArray();
        for (ChaFavorNameInfo f : FavorChaDBManager.getInstance(c, c.getString(R.string.home_favdev_default)).getChaFavorNameInfoList(type)) {
            JSONArray chs = new JSONArray();
            for (FavorChaInfo info : FavoriteChannelInfoDBManager.getFavoriteList(type, f.getId()))
                chs.add(item(info.getUuid(), info.getDevID(), info.getChnNum()));
            folders.add(new JSONObject().fluentPut("id", f.getId()).fluentPut("name", f.getFavorname()).fluentPut("channels", chs));
        }
        return upload(token, "favorite", folders);
    }

    public int SendDataLove(String token, int type, Context c) {
        JSONArray wins = new JSONArray();
        for (RealPlayInfo r : type == 1 ? RealPlayInfoDBManager.getLocal() : RealPlayInfoDBManager.getCloud())
            wins.add(item(r.getUuid(), r.getDjLsh(), r.getChannelNum()).fluentPut("win", r.getWinindex()));
        return upload(token, "love", wins);
    }

    private static JSONObject item(String uuid, int devID, int chn) {
        return new JSONObject().fluentPut("uuid", uuid).fluentPut("devid", devID).fluentPut("chn", chn);
    }

    /** Cloud rows take the djLsh this phone gives the device with that uuid; local rows keep theirs. */
    private static int devID(int type, JSONObject o) {
        if (type != 0) return o.getIntValue("devid");
        DeviceInfo dev = MagicBox.instance().getDeviceInfoFromUuid(o.getString("uuid"));
        return dev == null ? -1 : SystemUtils.ConvertStringToInt(dev.getDjLsh(), -1);
    }

    private static int upload(String token, String kind, JSONArray data) {
        if (token == null || token.isEmpty()) return -1;
        return VssManager.instance().uploadFavorites(kind, data.toJSONString(), 30000).err;
    }

    /** The stored array, or null when not logged in, on failure or when nothing was stored yet. */
    private static JSONArray download(String token, String kind) {
        if (token == null || token.isEmpty()) return null;
        try {
            VSS_RESULT r = VssManager.instance().downloadFavorites(kind, 30000);
            return (r.err == 0 && r.str != null && !r.str.isEmpty()) ? JSON.parseArray(r.str) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
