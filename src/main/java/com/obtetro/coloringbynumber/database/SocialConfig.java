package com.obtetro.coloringbynumber.database;

/**
 * The community settings: its banner and share button, and which share of users gets it.
 */
public class SocialConfig {
    public boolean showSocialBanner;
    public boolean showShareBtn;
    /** The percentage of users put in the community group, 0 to 100. */
    public int ratio;
    /** 1 takes every user out of the community group. */
    public int resumeAllUser;
    public boolean showStoryAndThemeShareBtn;
}
