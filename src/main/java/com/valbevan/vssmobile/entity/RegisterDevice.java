package com.valbevan.vssmobile.entity;

/** Push registration request: account token, push token and push type (1 GCM, 2 Baidu). */
public class RegisterDevice {
    private String token = "";
    private String pushtoken = "";
    private int pushtype;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getPushtoken() { return pushtoken; }
    public void setPushtoken(String pushtoken) { this.pushtoken = pushtoken; }
    public int getPushtype() { return pushtype; }
    public void setPushtype(int pushtype) { this.pushtype = pushtype; }
}
