// Stand-in for the logic layer's VssManager, the client of the maker's VSS account cloud. It is an
// HTTP/JSON client of the cloud stand-in (stubs.cloud.CloudServer): login goes to
// VSS_LOGIN_PARAM.server:port, or to the system property vss.cloud (host:port) when that is set,
// and every later call goes to the same host with the session token. Errors: 0 ok, -2 the cloud
// cannot be reached, otherwise the cloud's own code (-3 wrong user or password). Answers are
// returned and also reported to the VssDeviceListener, the login to the VssManagerListener.
package com.valbevan.mobilelogic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class VssManager {
    private static VssManager s_instance;
    private volatile String m_base, m_token;
    private volatile VssDeviceListener m_deviceListener;
    private volatile VssManagerListener m_vssListener;

    public static synchronized VssManager instance() {
        if (s_instance == null) s_instance = new VssManager();
        return s_instance;
    }

    public void setDeviceListener(VssDeviceListener listener) {
        m_deviceListener = listener;
    }

    /** The one listener of login results (core.ListenerManager). */
    public void setVssListener(VssManagerListener listener) {
        m_vssListener = listener;
    }

    /** The session token, null when not logged in. */
    public String getToken() {
        return m_token;
    }

    public int login(VSS_LOGIN_PARAM param, int timeout) {
        String cloud = System.getProperty("vss.cloud");
        m_base = "http://" + (cloud != null && !cloud.isEmpty() ? cloud : param.server + ":" + param.port);
        JSONObject body = new JSONObject().fluentPut("user", param.user).fluentPut("pwd", param.pwd)
                .fluentPut("pushToken", param.pushToken);
        JSONObject r = call("/vss/login", body.toJSONString(), timeout, null);
        int err = r.getIntValue("err");
        m_token = err == 0 ? r.getString("token") : null;
        VssManagerListener l = m_vssListener;
        if (l != null) l.onVssLogin(err);
        return err;
    }

    /** Forgets the session at once; the cloud is told on a worker thread. */
    public void logout() {
        final String token = m_token;
        m_token = null;
        if (token != null) new Thread() {
            @Override
            public void run() {
                call("/vss/logout", "{}", 10000, token);
            }
        }.start();
    }

    /** Answers through VssDeviceListener.onGetDevices with the JSON array of the account's devices. */
    public void getDevices(int flag) {
        new Thread() {
            @Override
            public void run() {
                JSONObject r = call("/vss/devices", "{}", 30000, m_token);
                VssDeviceListener l = m_deviceListener;
                if (l != null) l.onGetDevices(r.containsKey("devices") ? r.getString("devices") : "", r.getIntValue("err"));
            }
        }.start();
    }

    public VSS_RESULT addDevice(String json, int timeout) {
        VSS_RESULT res = result(call("/vss/device/add", json, timeout, m_token));
        VssDeviceListener l = m_deviceListener;
        if (l != null) l.onAddDevice(res.err);
        return res;
    }

    public VSS_RESULT modifyDevice(String json, int timeout) {
        VSS_RESULT res = result(call("/vss/device/modify", json, timeout, m_token));
        VssDeviceListener l = m_deviceListener;
        if (l != null) l.onModifyDevice(res.err);
        return res;
    }

    public VSS_RESULT deleteDevice(String json, int timeout) {
        VSS_RESULT res = result(call("/vss/device/delete", json, timeout, m_token));
        VssDeviceListener l = m_deviceListener;
        if (l != null) l.onDeleteDevice(res.err);
        return res;
    }

    /** str is a JSON object whose "avatar" holds the Base64 head image ("" when none). */
    public VSS_RESULT downloadPicture(int timeout) {
        return result(call("/vss/avatar", "{}", timeout, m_token));
    }

    /** Stores the account's data of this kind ("favorite", "history", "love"). */
    public VSS_RESULT uploadFavorites(String kind, String json, int timeout) {
        VSS_RESULT res = result(call("/vss/userdata?key=" + kind, new JSONObject().fluentPut("data", json).toJSONString(), timeout, m_token));
        VssDeviceListener l = m_deviceListener;
        if (l != null) l.onUploadFavorites(res.err);
        return res;
    }

    /** str is the account's data of this kind, "" when none was stored. */
    public VSS_RESULT downloadFavorites(String kind, int timeout) {
        VSS_RESULT res = result(call("/vss/userdata?key=" + kind, "{}", timeout, m_token));
        if (res.err == 0) res.str = JSON.parseObject(res.str).getString("data");
        VssDeviceListener l = m_deviceListener;
        if (l != null) l.onDownloadFavorites(res.str, res.err);
        return res;
    }

    private static VSS_RESULT result(JSONObject r) {
        VSS_RESULT res = new VSS_RESULT();
        res.err = r.getIntValue("err");
        res.str = r.toJSONString();
        return res;
    }

    /** POSTs the JSON body; the reply's object, or {"err":-2} when the cloud cannot be reached. */
    private JSONObject call(String path, String body, int timeout, String token) {
        try {
            String url = m_base + path;
            if (token != null) url += (path.contains("?") ? "&" : "?") + "token=" + URLEncoder.encode(token, "UTF-8");
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
            JSONObject r = JSON.parseObject(in.next());
            in.close();
            if (r.containsKey("err")) return r;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject().fluentPut("err", -2);
    }
}
