/*
 * A row of the weekly-best list for a multi-type list adapter, which picks each row's layout from
 * getItemType. Header and foot rows are built from the type alone. Picture rows carry the picture,
 * its votes, its cover and its rank.
 */
package com.obtetro.coloringbynumber.database;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the weekly-best list: type 0 the header with the voter count, 1 the champion, 2 a
 * ranked picture, 3 the foot.
 */
public class BestWeekMultipleItem implements MultiItemEntity {
    private int itemType;
    public ImgInfo imgInfo;
    public int likeNum;
    public String coverUrl;
    public int rank;
    /**
     * userNum and weekId stay 0 and null until their setters run.
     */
    public int userNum;
    public String weekId;

    public BestWeekMultipleItem(int itemType) {
        this.itemType = itemType;
    }

    public BestWeekMultipleItem(int itemType, ImgInfo imgInfo, int likeNum, String coverUrl, int rank) {
        this.itemType = itemType;
        this.imgInfo = imgInfo;
        this.likeNum = likeNum;
        this.coverUrl = coverUrl;
        this.rank = rank;
    }

    /**
     * A ranked-picture row (type 2) whose rank starts at 0.
     */
    public BestWeekMultipleItem(ImgInfo imgInfo, int likeNum, String coverUrl) {
        this(2, imgInfo, likeNum, coverUrl, 0);
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * The type can change after creation, and the adapter then reads the new value.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public void setWeekId(String weekId) {
        this.weekId = weekId;
    }
}
