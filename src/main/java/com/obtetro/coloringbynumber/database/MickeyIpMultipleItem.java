package com.obtetro.coloringbynumber.database;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the task-reward event: type 0 the header with its theme and shop links, 2 a level, 3
 * the foot.
 */
public class MickeyIpMultipleItem implements MultiItemEntity {
    private final int itemType;
    private IpActivityLevelBean levelData;
    public String leftThemeUrl;
    public String rightShopUrl;

    public MickeyIpMultipleItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public IpActivityLevelBean getLevelData() {
        return levelData;
    }

    public void setLevelData(IpActivityLevelBean levelData) {
        this.levelData = levelData;
    }

    public void setHeaderUrl(String leftThemeUrl, String rightShopUrl) {
        this.leftThemeUrl = leftThemeUrl;
        this.rightShopUrl = rightShopUrl;
    }
}
