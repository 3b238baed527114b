/*
 * Plain holder for one picture's icon drawable, path, category and name, filled through setters
 * and read back through getters. It does no checking, so each field stays null until its setter is
 * called.
 */
package com.obtetro.coloringbynumber.tools;

import android.graphics.drawable.Drawable;

public class PictureInfo {
    private Drawable icon;
    private String path;
    private String category;
    private String name;

    public Drawable getIcon() {
        return icon;
    }

    public String getPath() {
        return path;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setName(String name) {
        this.name = name;
    }
}
