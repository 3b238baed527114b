package com.qq.tools.gruoptest.abBean;

/**
 * One AB experiment of the remote config. ABTest checks it (isOpen) and splits users by arg:
 * comma-separated percentages, one per group a, b, c... groupName and groupArg ("start-end")
 * restrict the split to a range of rule ids.
 */
public class AbTest {
    private String exName = "";
    private String arg = "";
    private String groupName = "";
    private String groupArg = "";
    private int random;
    private int recover;
    private int open;
    private int newUser;
    private String countryCode = "";
    private String countryCompareType = "";
    private String ver = "";
    private String verComparator = "";
    private String channel = "";
    private String sTime = "";
    private String eTime = "";

    public String getExName() {
        return exName;
    }

    public String getArg() {
        return arg;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupArg() {
        return groupArg;
    }

    public int getRandom() {
        return random;
    }

    public int getRecover() {
        return recover;
    }

    public int getOpen() {
        return open;
    }

    public int getNewUser() {
        return newUser;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryCompareType() {
        return countryCompareType;
    }

    public String getVer() {
        return ver;
    }

    public String getVerComparator() {
        return verComparator;
    }

    public String getChannel() {
        return channel;
    }

    public String getSTime() {
        return sTime;
    }

    public String getETime() {
        return eTime;
    }
}
