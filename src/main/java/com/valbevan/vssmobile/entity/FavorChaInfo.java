package com.valbevan.vssmobile.entity;

/**
 * One channel in a channel-favourite folder. scjid is the folder id (ChaFavorNameInfo.id), devID
 * the device djLsh (-1 when not numeric), chnNum 1-based; uuid is set for the cloud view only.
 */
public class FavorChaInfo {
    private int scjid;
    private int devID;
    private int chnNum;
    private String uuid = "";

    public int getScjid() { return scjid; }
    public void setScjid(int scjid) { this.scjid = scjid; }
    public int getDevID() { return devID; }
    public void setDevID(int devID) { this.devID = devID; }
    public int getChnNum() { return chnNum; }
    public void setChnNum(int chnNum) { this.chnNum = chnNum; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
}
