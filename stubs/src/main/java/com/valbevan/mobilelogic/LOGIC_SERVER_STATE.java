// Stand-in for the logic layer's LOGIC_SERVER_STATE: the NAT server connection (error 1 = not
// connected yet).
package com.valbevan.mobilelogic;

public class LOGIC_SERVER_STATE {
    public boolean online;
    public int error;
    public String server;
}
