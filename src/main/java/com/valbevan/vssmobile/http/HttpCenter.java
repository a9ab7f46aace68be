package com.valbevan.vssmobile.http;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.PushConfig;
import com.valbevan.vssmobile.entity.RegisterDevice;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.SystemUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

/**
 * Blocking calls to the cloud's web API (push, account, statistics) and to the MN device server;
 * call them from worker threads. Every reply is a JSON object with "err" (0 = ok). When the system
 * property vss.cloud (host:port) is set, every call goes to http://vss.cloud instead of the hosts.
 */
public class HttpCenter {
    private static final int TIMEOUT = 30000;
    private static String m_webHost = "https://cloud-server.example";
    private static String m_mnWebHost = "https://us.web.example";
    private static String m_mnRegHost = "https://us.cms.web.example:9601";

    /** The MN server hosts of the Laview builds; the CMS host goes to the P2P SDK. */
    public static void SetMNServerType(String webHost, String regHost, String cmsHost) {
        m_mnWebHost = webHost;
        m_mnRegHost = regHost;
    }

    /** The push configuration of this phone's push token as JSON ({"config": {...}}), "" on failure. */
    public static String downLoadConfig(String pushToken, String token) {
        JSONObject r = post(m_webHost, "/push/config", new JSONObject().fluentPut("pushtoken", pushToken).fluentPut("token", token));
        return err(r) == 0 ? r.toJSONString() : "";
    }

    public static int upLoadConfig(String pushToken, String token, PushConfig cfg) {
        return err(post(m_webHost, "/push/config", new JSONObject().fluentPut("pushtoken", pushToken).fluentPut("token", token)
                .fluentPut("pushenable", cfg.getPushenable()).fluentPut("sleepenable", cfg.getSleepenable())
                .fluentPut("bsleeptime", cfg.getBsleeptime()).fluentPut("esleeptime", cfg.getEsleeptime())));
    }

    /**
     * method "mobiledevice.registerEx" starts pushing these devices' alarms to this phone,
     * "mobiledevice.unregisterEx" stops it. 0 ok; a failure is never 2 or 99, which callers use as
     * markers.
     */
    public static int registerOrNotDevice(RegisterDevice dev, List<String> uuids, String method) {
        int err = err(post(m_webHost, "/push/register", new JSONObject().fluentPut("method", method)
                .fluentPut("params", new JSONObject().fluentPut("token", dev.getToken()).fluentPut("pushtoken", dev.getPushtoken())
                        .fluentPut("pushtype", dev.getPushtype()).fluentPut("devicesn", uuids))));
        return (err == 2 || err == 99) ? -1 : err;
    }

    /** {"state": n}: 0 ok, -1 server error, -2 no such user, -4 wrong old password, -5 unchanged. */
    public static String modifyUserPassword(String token, String oldPwd, String newPwd) {
        JSONObject r = post(m_webHost, "/account/password", new JSONObject().fluentPut("token", token)
                .fluentPut("oldpwd", oldPwd).fluentPut("newpwd", newPwd));
        return (r != null && r.containsKey("state")) ? r.toJSONString() : "{\"state\":-1}";
    }

    /** A new cloud account: 0 ok, -5 the user name is taken, -1 failure. */
    public static int registerAccount(String user, String pwd) {
        return err(post(m_webHost, "/account/register", new JSONObject().fluentPut("user", user).fluentPut("pwd", pwd)));
    }

    public static int deleteDevice(String token, String uuid) {
        return err(post(m_webHost, "/vss/device/delete", new JSONObject().fluentPut("token", token).fluentPut("uuid", uuid)));
    }

    public static int deleteMNDevice(DeviceInfo dev) {
        return err(post(m_mnRegHost, "/mn/unbind", new JSONObject().fluentPut("token", DataCenter.token).fluentPut("uuid", dev.getUuid())));
    }

    /**
     * Binds the device to the account on the MN server. onNotMN gets a message when the server
     * does not know the device; otherwise onResult gets what 0 (bound), -2 (bound to another
     * user) or another failure.
     */
    public static void registerMNDevices(String uuid, String pwd, String s1, String s2, String s3,
                                         Handler onResult, Handler onNotMN) {
        int err = err(post(m_mnRegHost, "/mn/bind", new JSONObject().fluentPut("token", DataCenter.token)
                .fluentPut("uuid", uuid).fluentPut("pwd", pwd)));
        if (err == 1)
            SystemUtils.safeSendEmptyMessage(onNotMN, err);
        else
            SystemUtils.safeSendEmptyMessage(onResult, err);
    }

    public static int readMNDeviceAlarmMessage(String mediakey, String s, String mnUserId) {
        return err(post(m_mnWebHost, "/mn/read", new JSONObject().fluentPut("mediakey", mediakey).fluentPut("userid", mnUserId)));
    }

    /** Uploads a usage-statistics CSV ("geo" or "click"). */
    public static int postData(String kind, String fileName, byte[] csv) {
        try {
            return err(post(m_webHost, "/stats?kind=" + URLEncoder.encode(kind, "UTF-8")
                    + "&file=" + URLEncoder.encode(fileName, "UTF-8"), csv));
        } catch (Exception e) {
            return -1;
        }
    }

    private static int err(JSONObject r) {
        return (r != null && r.containsKey("err")) ? r.getIntValue("err") : -1;
    }

    private static JSONObject post(String host, String path, JSONObject body) {
        return post(host, path, JSON.toJSONBytes(body));
    }

    /** The reply's JSON object, null when the server cannot be reached or answers no JSON. */
    private static JSONObject post(String host, String path, byte[] body) {
        HttpURLConnection c = null;
        try {
            String cloud = System.getProperty("vss.cloud");
            c = (HttpURLConnection) new URL(
                    ((cloud != null && !cloud.isEmpty()) ? "http://" + cloud : host) + path).openConnection();
            c.setConnectTimeout(TIMEOUT);
            c.setReadTimeout(TIMEOUT);
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
            try {
                return JSON.parseObject(in.next());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (c != null)
                c.disconnect();
        }
    }
}
