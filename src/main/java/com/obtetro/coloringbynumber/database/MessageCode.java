package com.obtetro.coloringbynumber.database;

/**
 * Defines integer codes for app messages and events as public constants, with no logic. All values
 * here are distinct.
 */
public class MessageCode {

    /**
     * This is the only code outside the 1000 to 1027 range.
     */
    public static final int NEW_DATA_LOAD_FINISH = 2000;
    public static final int EVENT_REFRESH_USER_WORK = 1000;
    public static final int EVENT_REFRESH_USER_WORK_THEME = 1001;
    public static final int EVENT_REFRESH_MAIN_TEMPLATE = 1002;
    public static final int EVENT_SHOW_RATEUS_WINDOW = 1003;
    /**
     * No constant here has the value 1004, so the run skips from 1003 to 1005.
     */
    public static final int EVENT_BEST_WEEK_WINDOW = 1005;
    public static final int SHOW_STORAGE_DIALOG = 1006;
    public static final int HIDE_SKIN = 1007;
    public static final int SWITCH_HOME = 1008;
    public static final int REFRESH_MICKEY_GIF = 1009;
    public static final int MICKEY_ENTER_POP = 1010;
    public static final int PROMOTION_POP = 1011;
    public static final int RESTORE_SERVER_DATA = 1012;
    public static final int REFRESH_SYNC_DATA_TIME = 1013;
    public static final int FETCH_REMOTE_DATA = 1014;
    public static final int EDIT_TO_SOCIAL = 1015;
    public static final int RESTORE_PIC_DATA = 1016;
    public static final int DOUYIN_LOGIN = 1017;
    public static final int HIDE_AGE_SEL = 1018;
    /**
     * 1027 is the highest code in the 1000 range, even though it is declared before 1019. A new
     * code needs a value not already taken here, such as 1028.
     */
    public static final int RELOAD_IN = 1027;
    public static final int RELOAD_RV = 1019;
    public static final int SHOW_JOIN_US_WINDOW = 1020;
    public static final int REFRESH_STORY_COVER = 1021;
    public static final int PROMOTION_STORY_POP = 1022;
    public static final int RELOAD_SOCIAL_LOGIN = 1023;
    public static final int RELOAD_SOCIAL_SIGN_IN = 1024;
    public static final int RELOAD_SOCIAL_JOIN_COMMENT = 1025;
    public static final int OPEN_SETTING_POP = 1026;
}
