/*
 * Holds one row of USER_WORK_THEME_BEAN for greenDAO. greenDAO builds the table from the
 * annotations here, and UserWorkThemeBeanDao reads and writes rows through the six-argument
 * constructor and the getters and setters.
 */
package com.obtetro.coloringbynumber.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

@Entity
public class UserWorkThemeBean {
    @Id
    private Long id;
    private String themeUrl;
    private String themeImg;
    /**
     * Unique in the table, so two beans with the same non-null flag cannot both be inserted.
     */
    @Unique
    private String themeFlag;
    private long insertTime;
    /**
     * Public and also reachable through its accessors; stored in a NOT NULL integer column.
     */
    public int needSave;

    public UserWorkThemeBean(Long id, String themeUrl, String themeImg, String themeFlag, long insertTime, int needSave) {
        this.id = id;
        this.themeUrl = themeUrl;
        this.themeImg = themeImg;
        this.themeFlag = themeFlag;
        this.insertTime = insertTime;
        this.needSave = needSave;
    }

    public UserWorkThemeBean() {
    }

    /**
     * Leaves id null, so an insert gets a fresh row id, and leaves needSave at 0.
     */
    public UserWorkThemeBean(String themeUrl, String themeImg, String themeFlag, long insertTime) {
        this.themeUrl = themeUrl;
        this.themeImg = themeImg;
        this.themeFlag = themeFlag;
        this.insertTime = insertTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getThemeUrl() {
        return this.themeUrl;
    }

    public void setThemeUrl(String themeUrl) {
        this.themeUrl = themeUrl;
    }

    public String getThemeImg() {
        return this.themeImg;
    }

    public void setThemeImg(String themeImg) {
        this.themeImg = themeImg;
    }

    public String getThemeFlag() {
        return this.themeFlag;
    }

    public void setThemeFlag(String themeFlag) {
        this.themeFlag = themeFlag;
    }

    public long getInsertTime() {
        return this.insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public int getNeedSave() {
        return this.needSave;
    }

    public void setNeedSave(int needSave) {
        this.needSave = needSave;
    }
}
