package com.obtetro.coloringbynumber.jsonBean;

/**
 * One role of a story, finished once its picture is.
 */
public class RoleItemsBean {
    private String name;
    private boolean isPicFinish;
    /** The role's icon before and after its picture is painted. */
    private String defaultUrl;
    private String paintUrl;

    public String getName() {
        return name;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public String getPaintUrl() {
        return paintUrl;
    }

    public boolean getIsPicFinish() {
        return isPicFinish;
    }

    public void setIsPicFinish(boolean isPicFinish) {
        this.isPicFinish = isPicFinish;
    }
}
