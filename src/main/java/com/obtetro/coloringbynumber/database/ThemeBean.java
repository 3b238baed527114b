package com.obtetro.coloringbynumber.database;

import com.obtetro.coloringbynumber.jsonBean.RoleItemsBean;

import java.util.List;

/**
 * A theme: an entry of the discover list, and the theme detail (header, links, pictures) that its
 * content_url serves. A story is a theme with extra.
 */
public class ThemeBean implements Comparable<ThemeBean> {
    public String id;
    public String themeId;
    public String name;
    public String cover;
    public String description;
    public String content_url;
    /** The lowest app version code that can show the theme. */
    public int androidVersionCode;
    /** The discover list's order, smallest first. */
    public int sort;
    public boolean isNew;
    public boolean isAudio;
    public boolean isSpecial;

    public Header header;
    public List<Link> link;
    public List<ImgInfo> pic;
    public String pic_info;
    public String pic_type;
    public Extra extra;

    @Override
    public int compareTo(ThemeBean other) {
        return Integer.compare(sort, other.sort);
    }

    public static class Header {
        public String themeId;
        public String title;
        public String author;
        public String detail;
        public String info;
        public String type_2;
        public String thumbnail;
        public String shareImg;
        public String bgStart;
        public String bgEnd;
        public String contentColor;
        public String introduceBg_top;
        public String introduceBg_bottom;
        public String introduceBg_color;
        public String continue_btn_color;
        /** 1: the theme is sold as a whole. */
        public int android_iap;
        public int purchaseId;
        public double purchasePrice;
        public String amount;
        public boolean isEnd;
        public boolean isAudio;
        public boolean isSpecialTheme;
    }

    public static class Link {
        public String leftIcon;
        public String leftText;
        public String rightText;
        /** 1: the app's own entry; otherwise url opens in a web page. */
        public int action;
        public String url;
    }

    /** A story's extras: its intro and its roles, and where their files are. */
    public static class Extra {
        /** The folder of the story's files: default.jpg, <role>.png, the intro's picture and voice. */
        public String resourceUrl;
        public Intro intro;
        public List<RoleItemsBean> roleItems;
    }

    public static class Intro {
        public String picName;
        public String audioName;
        public String text;
    }
}
