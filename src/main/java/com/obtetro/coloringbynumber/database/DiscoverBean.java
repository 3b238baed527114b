package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * The discover list: the themes, and new themes that join them when the app is recent enough.
 */
public class DiscoverBean {
    public List<ThemeBean> theme;
    public List<ThemeBean> newTheme;
}
