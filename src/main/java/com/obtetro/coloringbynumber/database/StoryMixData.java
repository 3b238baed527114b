package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * A story's detail as the story page shows it: the theme it is, and the rows of its list.
 */
public class StoryMixData {
    public ThemeBean themeBean;
    public List<ThemeMultipleItem> themeMultipleItemList;

    public StoryMixData(ThemeBean themeBean, List<ThemeMultipleItem> themeMultipleItemList) {
        this.themeBean = themeBean;
        this.themeMultipleItemList = themeMultipleItemList;
    }
}
