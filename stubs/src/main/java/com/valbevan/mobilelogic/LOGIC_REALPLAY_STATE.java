// Stand-in for the logic layer's LOGIC_REALPLAY_STATE: a live stream's state (error -2 network,
// -3 user or password, -4 locked, -5 no video).
package com.valbevan.mobilelogic;

public class LOGIC_REALPLAY_STATE {
    public int error;
    public boolean ok;
    public boolean start;
}
