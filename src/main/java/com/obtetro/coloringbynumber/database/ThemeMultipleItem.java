package com.obtetro.coloringbynumber.database;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of a theme or story page: 1 header, 2 link, 3 free-or-share tab, 4 picture info, 5 to 9
 * pictures (see AdapterTheme and AdapterStory). Each constructor fills only what its type shows.
 */
public class ThemeMultipleItem implements MultiItemEntity {
    private final int itemType;

    public ThemeBean.Header header;
    public ThemeBean.Link link;
    public ImgInfo imgInfo;
    public String themeId;
    public String pic_type;
    public String pic_info;
    public boolean isEnd;
    /** Height over width of type 9 pictures. */
    public float aspectRatio;
    public boolean hideTab;
    /** Where a story header's action button leads; empty hides it. */
    public String actionUrl;

    public ThemeMultipleItem(int itemType, ThemeBean.Header header, String pic_info) {
        this.itemType = itemType;
        this.header = header;
        this.pic_info = pic_info;
    }

    public ThemeMultipleItem(int itemType, ThemeBean.Link link, String themeId) {
        this.itemType = itemType;
        this.link = link;
        this.themeId = themeId;
    }

    public ThemeMultipleItem(int itemType, String pic_type, String pic_info, boolean isEnd) {
        this.itemType = itemType;
        this.pic_type = pic_type;
        this.pic_info = pic_info;
        this.isEnd = isEnd;
    }

    public ThemeMultipleItem(int itemType, ImgInfo imgInfo) {
        this.itemType = itemType;
        this.imgInfo = imgInfo;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
