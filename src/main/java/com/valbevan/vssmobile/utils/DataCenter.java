package com.valbevan.vssmobile.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide state shared by the screens. Strings start as "" so callers can call equals and
 * isEmpty on them.
 */
public class DataCenter {
    // Cloud session token; "" means not logged in. Polled from a worker thread.
    public static volatile String token = "";
    // Credentials of the last login attempt; an empty userName means the local view.
    public static String userName = "";
    public static String password = "";
    // uuid of the device whose push notification was tapped.
    public static String devicesn = "";
    public static int UnReadEventRecrodCount = 0;
    // Set while the event centre is on screen.
    public static boolean isEventShown = false;
    public static boolean MN_HaveNewChannelCover = false;
    public static String MN_userid = "";
    // <MediaManager.getTempPath()>/<user>_headimage.PNG
    public static String UserHeadImg = "";
    // Start of the event filter, "HH:mm:ss".
    public static String begin_time = "";
    // Expanded group positions of the device list.
    public static List<Integer> deviceExpanding = new ArrayList<Integer>();
    // Expanded favourite folder name -> view type.
    public static Map<String, Integer> favoricesExpanding = new HashMap<String, Integer>();
    // Set when the local favourites, history or love group need uploading.
    public static boolean favoriteChanged = false;
    public static boolean historyChanged = false;
    public static boolean loveChanged = false;
    // Path of the clip just recorded (set by MediaManager.startRecord).
    public static String filepath = "";
    // Preferred video size.
    public static int width = 640;
    public static int height = 480;
    public static boolean m_isInitialize = false;
    // One-time favourites migrations found by the upVersion checks.
    public static boolean upDateChaFavoritVersion = false;
    public static boolean upDateDevFavoritVersion = false;

    // Login state per device (uuid in the cloud view, djLsh in the local view): nothing records
    // one, so no device counts as logged in.
    public static boolean getDeviceLoginState(String key) {
        return false;
    }
}
