/*
 * A greenDAO entity for one calendar month: year, month, type id, background animation urls for
 * phone and pad, and theme colour, all kept as text in CALENDAR_THEME_BEAN through
 * CalendarThemeBeanDao. listData is transient, so its pictures are never stored, and a bean read
 * from the database has it null until set. compareTo orders months newest first.
 */
package com.obtetro.coloringbynumber.database;

import java.util.List;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class CalendarThemeBean implements Comparable<CalendarThemeBean> {
    /**
     * Null until inserted; the DAO then sets it to the new row id.
     */
    @Id
    private Long id;
    private String year;
    private String month;
    private String typeId;
    private String bgAnimatorUrl;
    private String bgAnimatorIpadUrl;
    private String themeColor;
    @Transient
    private List<ImgInfo> listData;

    /**
     * The DAO builds beans through this constructor when reading a row, with arguments in column
     * order.
     */
    public CalendarThemeBean(Long id, String year, String month, String typeId, String bgAnimatorUrl, String bgAnimatorIpadUrl, String themeColor) {
        this.id = id;
        this.year = year;
        this.month = month;
        this.typeId = typeId;
        this.bgAnimatorUrl = bgAnimatorUrl;
        this.bgAnimatorIpadUrl = bgAnimatorIpadUrl;
        this.themeColor = themeColor;
    }

    public CalendarThemeBean() {
    }

    /**
     * Newest month first: by year, then month, both read as numbers.
     */
    @Override
    public int compareTo(CalendarThemeBean other) {
        // The arguments are swapped for descending order: with this year "2023" and the other
        // "2024" the result is 1, so 2024 sorts first.
        int byYear = Integer.compare(toInt(other.year), toInt(year));
        // Months count only when the years tie. They compare as numbers, so "12" comes before "3",
        // where comparing the strings would put "3" first.
        return byYear != 0 ? byYear : Integer.compare(toInt(other.month), toInt(month));
    }

    /**
     * Null or non-numeric text counts as 0, so such an entry sorts after months with positive
     * numbers.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getYear() {
        return this.year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return this.month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTypeId() {
        return this.typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getBgAnimatorUrl() {
        return this.bgAnimatorUrl;
    }

    public void setBgAnimatorUrl(String bgAnimatorUrl) {
        this.bgAnimatorUrl = bgAnimatorUrl;
    }

    public String getBgAnimatorIpadUrl() {
        return this.bgAnimatorIpadUrl;
    }

    public void setBgAnimatorIpadUrl(String bgAnimatorIpadUrl) {
        this.bgAnimatorIpadUrl = bgAnimatorIpadUrl;
    }

    public String getThemeColor() {
        return this.themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public List<ImgInfo> getListData() {
        return this.listData;
    }

    public void setListData(List<ImgInfo> listData) {
        this.listData = listData;
    }
}
