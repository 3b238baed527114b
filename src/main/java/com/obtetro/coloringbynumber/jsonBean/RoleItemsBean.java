package com.obtetro.coloringbynumber.jsonBean;

/**
 * One role of a story, finished once its picture is.
 */
public class RoleItemsBean {
    private String name;
    private boolean isPicFinish;

    public String getName() {
        return name;
    }

    public boolean getIsPicFinish() {
        return isPicFinish;
    }

    public void setIsPicFinish(boolean isPicFinish) {
        this.isPicFinish = isPicFinish;
    }
}
