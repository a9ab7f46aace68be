// Stand-in for the logic layer's LOGIC_DEVICE_LOGIN_PARAM: how to reach and log in to a device
// (protocol 1 = P2P, ip holds the uuid; protocol 0 = IP or domain).
package com.valbevan.mobilelogic;

public class LOGIC_DEVICE_LOGIN_PARAM {
    public int protocol;
    public String ip;
    public int port;
    public String user;
    public String pwd;
}
