/*
 * Carries one alarm record as text fields, each defaulting to "" so none is null until a setter
 * stores null, plus an int device kind. Values that look numeric, such as alarmlevel and channel,
 * stay strings, so callers must parse them and cope with "" or non-numeric text.
 */
package com.valbevan.vssmobile.entity;

/**
 * An alarm event. mediakey is its key; status "0" unread, "1" read; alarmlevel >= 100 marks a
 * flagged event; channel is 0-based text; p2PType 1 is an MN device.
 */
public class Event {
    private String mediakey = "";
    private String devicesn = "";
    private String alarmtime = "";
    private String expiretime = "";
    private String alarmtype = "";
    /**
     * Comparing this with the threshold of 100 needs parsing, and Integer.parseInt throws
     * NumberFormatException on the default "".
     */
    private String alarmlevel = "";
    private String medianum = "";
    private String mediaext = "";
    /**
     * 0-based, unlike the 1-based channel numbers in DevCart and FavorChaInfo, so one must be
     * added when mapping between them.
     */
    private String channel = "";
    private String alarmdata = "";
    /**
     * Empty by default, which is neither the unread nor the read value.
     */
    private String status = "";
    private String deviceName = "";
    private int p2PType;

    public String getMediakey() { return mediakey; }
    public void setMediakey(String mediakey) { this.mediakey = mediakey; }
    public String getDevicesn() { return devicesn; }
    public void setDevicesn(String devicesn) { this.devicesn = devicesn; }
    public String getAlarmtime() { return alarmtime; }
    public void setAlarmtime(String alarmtime) { this.alarmtime = alarmtime; }
    public String getExpiretime() { return expiretime; }
    public void setExpiretime(String expiretime) { this.expiretime = expiretime; }
    public String getAlarmtype() { return alarmtype; }
    public void setAlarmtype(String alarmtype) { this.alarmtype = alarmtype; }
    public String getAlarmlevel() { return alarmlevel; }
    public void setAlarmlevel(String alarmlevel) { this.alarmlevel = alarmlevel; }
    public String getMedianum() { return medianum; }
    public void setMedianum(String medianum) { this.medianum = medianum; }
    public String getMediaext() { return mediaext; }
    public void setMediaext(String mediaext) { this.mediaext = mediaext; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getAlarmdata() { return alarmdata; }
    public void setAlarmdata(String alarmdata) { this.alarmdata = alarmdata; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public int getP2PType() { return p2PType; }
    public void setP2PType(int p2PType) { this.p2PType = p2PType; }
}
