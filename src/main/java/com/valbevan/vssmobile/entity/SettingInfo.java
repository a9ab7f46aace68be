/*
 * Plain data holder for one settings row, with a getter and setter per field and no logic, so
 * values are stored exactly as given and nothing checks them against the codes listed below.
 */
package com.valbevan.vssmobile.entity;

/**
 * The application settings row. alarmPush: 0 off, 10 on, 11 on with a sleep window. The other
 * ints are switches (1 = on); stream 1 selects the sub stream.
 */
public class SettingInfo {
    private int alarmPush;
    /**
     * Both time strings start as "" rather than null, so their getters return an empty string
     * until a setter runs.
     */
    private String alarmStartTime = "";
    private String alarmEndTime = "";
    /**
     * Every int field starts at 0, which under the class's coding means off, or the main stream
     * for stream.
     */
    private int monitorAudio;
    private int alarmContent;
    private int alarmAudio;
    private int remote;
    private int stream;
    private int saveAlbum;

    public int getAlarmPush() { return alarmPush; }
    public void setAlarmPush(int alarmPush) { this.alarmPush = alarmPush; }
    public String getAlarmStartTime() { return alarmStartTime; }
    public void setAlarmStartTime(String alarmStartTime) { this.alarmStartTime = alarmStartTime; }
    public String getAlarmEndTime() { return alarmEndTime; }
    public void setAlarmEndTime(String alarmEndTime) { this.alarmEndTime = alarmEndTime; }
    public int getMonitorAudio() { return monitorAudio; }
    public void setMonitorAudio(int monitorAudio) { this.monitorAudio = monitorAudio; }
    public int getAlarmContent() { return alarmContent; }
    public void setAlarmContent(int alarmContent) { this.alarmContent = alarmContent; }
    public int getAlarmAudio() { return alarmAudio; }
    public void setAlarmAudio(int alarmAudio) { this.alarmAudio = alarmAudio; }
    public int getRemote() { return remote; }
    public void setRemote(int remote) { this.remote = remote; }
    public int getStream() { return stream; }
    public void setStream(int stream) { this.stream = stream; }
    public int getSaveAlbum() { return saveAlbum; }
    public void setSaveAlbum(int saveAlbum) { this.saveAlbum = saveAlbum; }
}
