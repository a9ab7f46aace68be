package com.valbevan.vssmobile.entity;

/**
 * A row of HistoryInfoDBManager: djLsh is the row id, devID the device djLsh, time
 * "yyyy-MM-dd HH:mm:ss".
 */
public class HistoryInfo {
    private int djLsh;
    private int devID;
    private int chnNum;
    private String time = "";
    private String uuid = "";
    private int nType;

    public void setDjLsh(int djLsh) { this.djLsh = djLsh; }
    public int getDevID() { return devID; }
    public void setDevID(int devID) { this.devID = devID; }
    public int getChnNum() { return chnNum; }
    public void setChnNum(int chnNum) { this.chnNum = chnNum; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getuuid() { return uuid; }
    public void setuuid(String uuid) { this.uuid = uuid; }
    public void setnType(int nType) { this.nType = nType; }
}
