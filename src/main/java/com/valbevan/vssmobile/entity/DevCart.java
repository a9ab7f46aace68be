package com.valbevan.vssmobile.entity;

import java.io.Serializable;

/**
 * One channel of one device as picked for live view, playback, favourites or history. Lists of
 * carts travel in Intent extras, so it and its DeviceInfo are Serializable. Channel and window
 * numbers are 1-based; a window index of 0 means none assigned.
 */
public class DevCart implements Serializable {
    private static final long serialVersionUID = 1L;
    private DeviceInfo deviceInfo;
    private int channelNum;
    private int play_WinIndex;
    private int scj_id;
    private int dev_id;
    private boolean isSelect;

    /** Copies every field of other; the DeviceInfo reference is shared. */
    public void setDevCart(DevCart other) {
        deviceInfo = other.deviceInfo;
        channelNum = other.channelNum;
        play_WinIndex = other.play_WinIndex;
        scj_id = other.scj_id;
        dev_id = other.dev_id;
        isSelect = other.isSelect;
    }

    public DeviceInfo getDeviceInfo() { return deviceInfo; }
    public void setDeviceInfo(DeviceInfo deviceInfo) { this.deviceInfo = deviceInfo; }
    public int getChannelNum() { return channelNum; }
    public void setChannelNum(int channelNum) { this.channelNum = channelNum; }
    public int getPlay_WinIndex() { return play_WinIndex; }
    public void setPlay_WinIndex(int play_WinIndex) { this.play_WinIndex = play_WinIndex; }
    public int getScj_id() { return scj_id; }
    public void setScj_id(int scj_id) { this.scj_id = scj_id; }
    public int getDev_id() { return dev_id; }
    public void setDev_id(int dev_id) { this.dev_id = dev_id; }
    public boolean getisSelect() { return isSelect; }
    public void setisSelect(boolean isSelect) { this.isSelect = isSelect; }
}
