// Stand-in for the logic layer's LOGIC_DEVICE_STATE: a device's connection state (error 0 ok,
// 1 timeout, -2 connection failed, -3 wrong password, -4 locked).
package com.valbevan.mobilelogic;

public class LOGIC_DEVICE_STATE {
    public boolean online;
    public int error;
    public int channels;
    public boolean multiPreview;
}
