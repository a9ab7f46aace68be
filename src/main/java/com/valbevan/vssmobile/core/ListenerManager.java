/*
 * Singleton that registers itself with Logic and VssManager the first time instance() runs. It
 * then passes their server, device and login events to the listeners added to it, so nothing is
 * delivered until instance() has been called once. Each event loops over a snapshot of its list,
 * so a listener may add or remove listeners, even itself, during a callback without disturbing the
 * loop.
 */
package com.valbevan.vssmobile.core;

import com.valbevan.mobilelogic.LOGIC_DEVICE_STATE;
import com.valbevan.mobilelogic.LOGIC_SERVER_STATE;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicListener;
import com.valbevan.mobilelogic.VssManager;
import com.valbevan.mobilelogic.VssManagerListener;
import com.valbevan.vssmobile.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one listener of Logic and VssManager: hands their events to every listener added. Adding a
 * listener twice keeps one entry. Events arrive on the logic layer's threads.
 */
public class ListenerManager implements LogicListener, VssManagerListener {
    private static ListenerManager s_instance;

    private final CopyOnWriteArrayList<LogicListener> m_logicListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VssManagerListener> m_vssListeners = new CopyOnWriteArrayList<>();

    /**
     * Synchronized so two threads asking at the same time cannot create two managers. Only the
     * first creation calls the two setters.
     */
    public static synchronized ListenerManager instance() {
        if (s_instance == null) {
            s_instance = new ListenerManager();
            Logic.instance().setLogicListener(s_instance);
            VssManager.instance().setVssListener(s_instance);
        }
        return s_instance;
    }

    public void addLogicListener(LogicListener listener) {
        // addIfAbsent compares with equals, so a listener added twice still gets each event once,
        // and one delLogicListener removes it.
        m_logicListeners.addIfAbsent(listener);
    }

    public void delLogicListener(LogicListener listener) {
        m_logicListeners.remove(listener);
    }

    public void addVssListener(VssManagerListener listener) {
        m_vssListeners.addIfAbsent(listener);
    }

    public void delVssListener(VssManagerListener listener) {
        m_vssListeners.remove(listener);
    }

    /** Devices the cloud added or removed; no screen listens for this yet. */
    public void onSyncCloudChanged(ArrayList<DeviceInfo> added, ArrayList<DeviceInfo> deleted) {
    }

    @Override
    public void onServerStateChange(LOGIC_SERVER_STATE state) {
        for (LogicListener l : m_logicListeners)
            l.onServerStateChange(state);
    }

    @Override
    public void onDeviceStateChange(int did, LOGIC_DEVICE_STATE state) {
        for (LogicListener l : m_logicListeners)
            l.onDeviceStateChange(did, state);
    }

    @Override
    public void onVssLogin(int err) {
        for (VssManagerListener l : m_vssListeners)
            l.onVssLogin(err);
    }
}
