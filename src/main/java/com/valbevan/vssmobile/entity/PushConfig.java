/*
 * Holds the push on/off switch and a sleep-window start and end as plain fields, with no
 * validation.
 */
package com.valbevan.vssmobile.entity;

/** The server push configuration: on/off and the sleep window "HH:mm:ss". */
public class PushConfig {
    /**
     * Kept as given and empty by default, so code that parses it as a time must first check for
     * "".
     */
    private String bsleeptime = "";
    private String esleeptime = "";
    private boolean pushenable;
    private boolean sleepenable;

    public String getBsleeptime() { return bsleeptime; }
    public void setBsleeptime(String bsleeptime) { this.bsleeptime = bsleeptime; }
    public String getEsleeptime() { return esleeptime; }
    public void setEsleeptime(String esleeptime) { this.esleeptime = esleeptime; }
    public boolean getPushenable() { return pushenable; }
    public void setPushenable(boolean pushenable) { this.pushenable = pushenable; }
    public boolean getSleepenable() { return sleepenable; }
    public void setSleepenable(boolean sleepenable) { this.sleepenable = sleepenable; }
}
