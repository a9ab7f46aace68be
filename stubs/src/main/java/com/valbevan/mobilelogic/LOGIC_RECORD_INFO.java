// Stand-in for the logic layer's LOGIC_RECORD_INFO: one recording on a device, start to end.
package com.valbevan.mobilelogic;

public class LOGIC_RECORD_INFO {
    public LOGIC_TIME start;
    public LOGIC_TIME end;
}
