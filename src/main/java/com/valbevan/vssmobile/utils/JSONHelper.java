package com.valbevan.vssmobile.utils;

import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.PushConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The JSON bodies exchanged with the cloud. Push config: {"pushenable","sleepenable",
 * "bsleeptime","esleeptime"} with the sleep times in UTC "HH:mm:ss". Devices: {"uuid",
 * "devname","passwd","devType","pushType","pushstate"}; requests also carry "token".
 */
public class JSONHelper {

    // Accepts true/false as well as 1/0.
    private static boolean getBool(JSONObject o, String key) {
        Object v = o.opt(key);
        if (v instanceof Boolean) return (Boolean) v;
        return "true".equalsIgnoreCase(String.valueOf(v)) || SystemUtils.ConvertObjectToInt(v, 0) != 0;
    }

    /**
     * The push config (bare or under "config") with its sleep times turned to local time; null
     * when it does not parse.
     */
    public static PushConfig parseDownLoadConfig(String json) {
        try {
            JSONObject o = new JSONObject(json);
            if (o.optJSONObject("config") != null) o = o.optJSONObject("config");
            PushConfig cfg = new PushConfig();
            cfg.setPushenable(getBool(o, "pushenable"));
            cfg.setSleepenable(getBool(o, "sleepenable"));
            cfg.setBsleeptime(TimeUtil.transLocalHour(o.optString("bsleeptime", "00:00:00")));
            cfg.setEsleeptime(TimeUtil.transLocalHour(o.optString("esleeptime", "23:59:59")));
            return cfg;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The account's devices, from an array or from {"devices": [...]}; elements without a uuid
     * (the "state" element) are skipped. Never null.
     */
    public static List<DeviceInfo> parseDevicelist(String json) {
        List<DeviceInfo> list = new ArrayList<DeviceInfo>();
        try {
            String s = json.trim();
            JSONArray arr = s.startsWith("{") ? new JSONObject(s).optJSONArray("devices") : new JSONArray(s);
            if (arr == null) return list;
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o == null || o.optString("uuid", "").isEmpty()) continue;
                DeviceInfo dev = new DeviceInfo();
                dev.setDeviceType(1);
                dev.setUuid(o.optString("uuid"));
                dev.setDevname(o.optString("devname", ""));
                dev.setPasswd(o.optString("passwd", ""));
                dev.setPushType(o.optInt("pushType", 0));
                dev.setPushstate(o.optInt("pushstate", 0));
                list.add(dev);
            }
        } catch (Exception e) {
            LogUtil.e("JSONHelper", "parseDevicelist: " + e);
        }
        return list;
    }

    private static String device(String token, String uuid, String devname, String passwd, int devType) {
        try {
            return new JSONObject().put("token", token).put("uuid", uuid).put("devname", devname)
                    .put("passwd", passwd).put("devType", devType).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static String generateAddDevice(String token, String uuid, String devname, String passwd, int devType) {
        return device(token, uuid, devname, passwd, devType);
    }

    public static String generateUpdateDevice(String token, DeviceInfo dev, int devType) {
        return device(token, dev.getUuid(), dev.getDevname(), dev.getPasswd(), devType);
    }

    public static String generateDeleteDevice(String token, String uuid) {
        try {
            return new JSONObject().put("token", token).put("uuid", uuid).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
