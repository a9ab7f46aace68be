/*
 * Holds a device's connection details and state as a Serializable value that can be overwritten in
 * place with setData. Most fields are text with empty-string defaults, so getters return "" rather
 * than null until a setter stores null; online starts as "0". Port and channel count are kept as
 * text, so callers must parse them and handle "" or non-numeric values.
 */
package com.valbevan.vssmobile.entity;

import java.io.Serializable;

/**
 * A device record: a row of the local (DeviceInfoDBManager) or cloud (P2PDBManger) device table.
 * djLsh is the row key as text; did is the run-time SDK id and is not stored. deviceType 0 is an
 * IP address, 1 P2P by uuid, 2 a domain. online is "1" or "0"; nChnNum "" means unknown.
 */
public class DeviceInfo implements Serializable {
    /**
     * Fixed value; changing it makes instances serialized earlier, for example inside a DevCart in
     * an Intent extra, fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String djLsh = "";
    private int did;
    private String devname = "";
    private int deviceType;
    private String uuid = "";
    private String ipaddr = "";
    private String domain = "";
    /**
     * Text rather than int, so an unset port is "" and not 0.
     */
    private String nPort = "";
    private String userName = "";
    private String passwd = "";
    private String nChnNum = "";
    private String online = "0";
    private int P2PType;
    private int pushType;
    private int pushstate;

    /** Copies every field of other, did and djLsh included. */
    public void setData(DeviceInfo other) {
        // Overwrites this object's fields rather than replacing the reference, so every holder of
        // this instance sees the new values; the strings are shared, which is harmless because
        // strings are immutable.
        djLsh = other.djLsh;
        did = other.did;
        devname = other.devname;
        deviceType = other.deviceType;
        uuid = other.uuid;
        ipaddr = other.ipaddr;
        domain = other.domain;
        nPort = other.nPort;
        userName = other.userName;
        passwd = other.passwd;
        nChnNum = other.nChnNum;
        online = other.online;
        P2PType = other.P2PType;
        pushType = other.pushType;
        pushstate = other.pushstate;
    }

    public String getDjLsh() { return djLsh; }
    public void setDjLsh(String djLsh) { this.djLsh = djLsh; }
    public int getDid() { return did; }
    public void setDid(int did) { this.did = did; }
    public String getDevname() { return devname; }
    public void setDevname(String devname) { this.devname = devname; }
    public int getDeviceType() { return deviceType; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getIpaddr() { return ipaddr; }
    public void setIpaddr(String ipaddr) { this.ipaddr = ipaddr; }
    public String getDomain() { return domain; }
    public void setDomain(String domain) { this.domain = domain; }
    public String getnPort() { return nPort; }
    public void setnPort(String nPort) { this.nPort = nPort; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPasswd() { return passwd; }
    public void setPasswd(String passwd) { this.passwd = passwd; }
    public String getnChnNum() { return nChnNum; }
    public void setnChnNum(String nChnNum) { this.nChnNum = nChnNum; }
    public String getOnline() { return online; }
    public void setOnline(String online) { this.online = online; }
    /**
     * The parameter differs from the field P2PType only in case, which is why the assignment needs
     * no this.
     */
    public int getP2PType() { return P2PType; }
    public void setP2PType(int p2PType) { P2PType = p2PType; }
    public int getPushType() { return pushType; }
    public void setPushType(int pushType) { this.pushType = pushType; }
    public int getPushstate() { return pushstate; }
    public void setPushstate(int pushstate) { this.pushstate = pushstate; }
}
