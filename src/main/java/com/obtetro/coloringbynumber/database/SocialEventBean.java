package com.obtetro.coloringbynumber.database;

/**
 * What the community page is asked to open: a page url, the reason it is opened and, for a shared
 * picture, its module id.
 */
public class SocialEventBean {
    public String url;
    public int reason;
    public String moduleId;

    public SocialEventBean(String url, int reason) {
        this(url, reason, null);
    }

    public SocialEventBean(String url, int reason, String moduleId) {
        this.url = url;
        this.reason = reason;
        this.moduleId = moduleId;
    }
}
