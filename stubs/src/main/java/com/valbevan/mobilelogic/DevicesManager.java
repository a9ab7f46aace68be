// Stand-in for the logic layer's DevicesManager: the devices Logic may reach, each given an int
// did (from 1, kept for its djLsh) when added; adding, changing or deleting one makes Logic report
// its new state to the LogicListener.
package com.valbevan.mobilelogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevicesManager {
    private static final DevicesManager s_instance = new DevicesManager();
    private final Map<String, Integer> m_dids = new HashMap<>();
    private final Map<Integer, LOGIC_DEVICE_LOGIN_PARAM> m_params = new HashMap<>();
    private int m_nextDid = 1;

    public static DevicesManager instance() {
        return s_instance;
    }

    public void addDevice(String djLsh, LOGIC_DEVICE_LOGIN_PARAM param) {
        int did;
        synchronized (this) {
            Integer d = m_dids.get(djLsh);
            did = d != null ? d : m_nextDid++;
            m_dids.put(djLsh, did);
            m_params.put(did, param);
        }
        Logic.instance().postDeviceState(did);
    }

    public void modifyDevice(String djLsh, LOGIC_DEVICE_LOGIN_PARAM param) {
        addDevice(djLsh, param);
    }

    public void delDevice(String djLsh) {
        Integer did;
        synchronized (this) {
            did = m_dids.remove(djLsh);
            if (did != null) m_params.remove(did);
        }
        if (did != null) Logic.instance().postDeviceState(did);
    }

    public synchronized void clearDevices() {
        m_dids.clear();
        m_params.clear();
    }

    public synchronized int getDid(String djLsh) {
        Integer did = m_dids.get(djLsh);
        return did != null ? did : 0;
    }

    // Online: registered with an address (a uuid or an IP or domain).
    synchronized boolean isOnline(int did) {
        LOGIC_DEVICE_LOGIN_PARAM p = m_params.get(did);
        return p != null && p.ip != null && !p.ip.isEmpty();
    }

    synchronized List<Integer> getDids() {
        return new ArrayList<>(m_params.keySet());
    }
}
