/*
 * Holds one row of the calendar screen's multi-type list. getItemType returns the TYPE_ constant
 * fixed by whichever constructor was used. Each constructor fills only the payload that row type
 * needs: an ImgInfo, a BeanResourceRelationTemplateInfo, a year and month pair, or nothing, as for
 * the footer. Fields the chosen constructor does not set stay null unless a setter fills them
 * later.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obtetro.coloringbynumber.bean.BeanResourceRelationTemplateInfo;
import com.obtetro.coloringbynumber.database.ImgInfo;

public class CalendarItem implements MultiItemEntity {
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_ITEM = 3;
    public static final int TYPE_FOOTER = 4;

    /**
     * Set only by the constructors and never changed afterwards, so a row cannot switch type.
     */
    private int itemType;

    private String month;
    private String year;

    private BeanResourceRelationTemplateInfo resourceInfo;

    public ImgInfo imgInfo;

    public CalendarItem(int itemType, ImgInfo imgInfo) {
        this.itemType = itemType;
        this.imgInfo = imgInfo;
    }

    public String getMonth() {
        return month;
    }

    public BeanResourceRelationTemplateInfo getResourceInfo() {
        return resourceInfo;
    }

    public String getYear() {
        return year;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setResourceInfo(BeanResourceRelationTemplateInfo resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public CalendarItem(int itemType, BeanResourceRelationTemplateInfo resourceInfo) {
        this.itemType = itemType;
        this.resourceInfo = resourceInfo;
    }

    public CalendarItem(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Takes year before month. buildCalendarItems passes the first two dash parts of a category
     * start date, so "2021-03-01" gives year "2021" and month "03".
     */
    public CalendarItem(int itemType, String year, String month) {
        this.itemType = itemType;
        this.month = month;
        this.year = year;
    }

}
