// Stand-in for the logic layer's LOGIC_TIME: a local date and time (month 1-based);
// format() gives "yyyy-MM-dd HH:mm:ss".
package com.valbevan.mobilelogic;

import java.util.Locale;

public class LOGIC_TIME {
    public int year, month, day, hour, minute, second;

    public String format() {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }
}
