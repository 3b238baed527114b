/*
 * Holds one ad entry's flag, group, eCPM and an int load state that starts at 1.
 */
package com.qq.control.adsmanager;

public class AdsInstance {
    public String mFlag = "";
    public int mGroup = 0;
    public double mECpm = 0.0;
    private int sLoadState = 1;

    public int getLoadState() {
        return this.sLoadState;
    }

    public void setFlag(String flag) {
        this.mFlag = flag;
    }

    public void setLoadState(int i) {
        sLoadState = i;
    }
}
