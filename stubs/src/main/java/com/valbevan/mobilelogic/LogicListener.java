// Stand-in for the logic layer's LogicListener: server and device state changes, delivered by
// Logic to the one listener set with Logic.setLogicListener.
package com.valbevan.mobilelogic;

public interface LogicListener {
    void onServerStateChange(LOGIC_SERVER_STATE state);
    void onDeviceStateChange(int did, LOGIC_DEVICE_STATE state);
}
