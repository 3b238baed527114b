package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * Carries lists of categories, templates, relations and languages, together with a latest
 * timestamp and a forced refresh flag. It has a getter and setter for each field.
 * checkDataModified reports whether any of the four lists has at least one element.
 */
public class ServerBean {
    private List<ServerCategory> category;
    private List<ImgInfo> template;
    private List<ServerRelation> relation;
    private List<ServerLanguage> language;
    private long latestTimestamp;//服务器给出的最新的时间戳
    private boolean newUserForceRefresh;

    public List<ServerCategory> getCategory() {
        return category;
    }

    public void setCategory(List<ServerCategory> category) {
        this.category = category;
    }

    public List<ImgInfo> getTemplate() {
        return template;
    }

    public void setTemplate(List<ImgInfo> template) {
        this.template = template;
    }

    public List<ServerRelation> getRelation() {
        return relation;
    }

    public void setRelation(List<ServerRelation> relation) {
        this.relation = relation;
    }

    public List<ServerLanguage> getLanguage() {
        return language;
    }

    public void setLanguage(List<ServerLanguage> language) {
        this.language = language;
    }

    public long getLatestTimestamp() {
        return latestTimestamp;
    }

    public void setLatestTimestamp(long latestTimestamp) {
        this.latestTimestamp = latestTimestamp;
    }

    public boolean isNewUserForceRefresh() {
        return newUserForceRefresh;
    }

    public void setNewUserForceRefresh(boolean newUserForceRefresh) {
        this.newUserForceRefresh = newUserForceRefresh;
    }

    /**
     * Null and empty lists both count as unchanged, so a payload carrying only a timestamp returns
     * false. For example, a null category list, empty template and relation lists, and a language
     * list of one element return true through the final check.
     */
    public boolean checkDataModified() {
        boolean modified = false;

        if ((category != null && category.size() > 0) || (template != null && template.size() > 0) || (relation != null && relation.size() > 0)) {
            modified = true;
        }
        return modified || (language != null  && language.size() > 0);
    }
}
