package com.obtetro.coloringbynumber.database;

/**
 * The story editor's promotion: a floating icon on some themes and a home popup.
 */
public class StoryPromotionConfig {
    public boolean float_icon_enabled;
    /** A theme id, or several separated by commas. */
    public String float_icon_location;
    public String float_icon_img;
    public String download_url;
    public boolean home_popup_enabled;
    public String home_popup_img;
    public String home_popup_download_url;
    public String story_url;
}
