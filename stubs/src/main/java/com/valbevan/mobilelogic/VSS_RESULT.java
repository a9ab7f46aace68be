// Stand-in for the logic layer's VSS_RESULT: a cloud call's error (0 = ok) and answer text.
package com.valbevan.mobilelogic;

public class VSS_RESULT {
    public int err;
    public String str;
}
