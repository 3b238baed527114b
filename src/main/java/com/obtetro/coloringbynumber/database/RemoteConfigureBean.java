package com.obtetro.coloringbynumber.database;

/**
 * The remote config file (remoteConfig.json): switches read as 1 for on, the texts and links of
 * the home and paint screens, and the config blocks of the events.
 */
public class RemoteConfigureBean {
    public int show_interstitial_in_for_new_user;
    public int show_h5_recommend_new;
    public String edit_redp_click_url;
    public String edit_redp_img_url;
    public int show_gdt_splash;
    public int edit_redp_show_time;
    public int show_inmobi_splash;
    public int startNewbiePic;
    public int editToolBrushTime;
    /** Seconds between paint-gift placements; a negative value keeps the stored one. */
    public int show_tool_gift_delay = -1;
    public String qq_group;
    public BestWeekConfig bestWeekConfigV2;
    public String socialbonus_enter_1;
    public String socialbonus_enter_2;
    public MickeyMouseActivityBean mickeyConfig;
    public PromotionBean promotionConfig;
    public AdTest adTest;
    public String skinIconUrl;
    public int pushDataIntervalTime;
    /** 1 blue, 2 gray, 3 pink, 4 green, 5 purple, anything else the gray blocks. */
    public int defaultSelBlockBg;
    public int colorNum;
    public int downLoadDYOmTime;
    public boolean showBonusFragment;
    /** Tips separated by "^". */
    public String tipsConfig;
    public SocialConfig communityConfigV2;
    public StoryPromotionConfig storyPromotionConfigV2;
    /** Per channel, 1 when the FCM switch is on. */
    public FcmBean fcm;
    /** Per channel, the lowest install version code the switch applies to. */
    public FcmBean fcmver;
    public int adOrganicOpen;

    /**
     * The weekly-best entries: a floating icon, an item in the picture grid and a popup window,
     * and the pictures of the vote page.
     */
    public static class BestWeekConfig {
        public boolean best_week_float;
        /** "lottie" for an animation, otherwise a picture. */
        public String best_week_float_type;
        public String best_week_float_url;
        public boolean best_week_item;
        public String best_week_item_img;
        public boolean best_week_window;
        public String best_week_window_img;
        public String best_week_bg_top_pic;
        public String best_week_bg_top_lottie;
        public String best_week_bg_bottom_pic;
    }
}
