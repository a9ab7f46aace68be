package com.valbevan.vssmobile.entity;

/** A saved live-view window: uuid for cloud records, djLsh for local ones. */
public class RealPlayInfo {
    private String uuid;
    private int djLsh;
    private int channelNum;
    private int winindex;

    public RealPlayInfo(String uuid, int djLsh, int channelNum, int winindex) {
        this.uuid = uuid;
        this.djLsh = djLsh;
        this.channelNum = channelNum;
        this.winindex = winindex;
    }

    public String getUuid() { return uuid; }
    public int getDjLsh() { return djLsh; }
    public int getChannelNum() { return channelNum; }
    public int getWinindex() { return winindex; }
}
