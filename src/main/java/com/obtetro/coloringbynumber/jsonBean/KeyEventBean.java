package com.obtetro.coloringbynumber.jsonBean;

/**
 * One key-event rule (eventname, eventoperators, eventnum from the stored rule JSON) and the
 * value the user has reached for it (tempNum).
 */
public class KeyEventBean {
    public String eventname;
    public String eventoperators;
    public String eventnum;
    public String tempNum;

    public KeyEventBean(String eventname, String eventoperators, String eventnum) {
        this.eventname = eventname;
        this.eventoperators = eventoperators;
        this.eventnum = eventnum;
    }

    public void setEventNum(String tempNum) {
        this.tempNum = tempNum;
    }
}
