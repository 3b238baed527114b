package com.obtetro.coloringbynumber.database;

/**
 * Tells the story tab (event 1021) that a role of a story has been painted.
 */
public class StoryBannerRefreshBean {
    public String themeId;
    public String roleItemName;

    public StoryBannerRefreshBean(String themeId, String roleItemName) {
        this.themeId = themeId;
        this.roleItemName = roleItemName;
    }
}
