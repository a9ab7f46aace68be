// Stand-in for the logic layer's VSS_LOGIN_PARAM: the cloud account VssManager.login signs in to.
package com.valbevan.mobilelogic;

public class VSS_LOGIN_PARAM {
    public String user, pwd, pushToken, server;
    public int port;
}
