// Stand-in for the logic layer's LOGIC_INIT_PARAM: the NAT server Logic.init connects to.
package com.valbevan.mobilelogic;

public class LOGIC_INIT_PARAM {
    public String server;
    public int serverPort;
}
