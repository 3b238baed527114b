/*
 * A greenDAO entity for one row of the PAIN_BY_NUMBER_INFO_BEAN table, holding a Long key, four
 * int fields and one String. PainByNumberInfoBeanDao builds it through the six-argument
 * constructor when reading and reads it back through the getters when writing.
 */
package com.obtetro.coloringbynumber.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class PainByNumberInfoBean {
    /**
     * A null id means the row has not been inserted yet; the DAO's hasKey tests for null, and
     * updateKeyAfterInsert fills it in from the SQLite row id.
     */
    @Id
    private Long id;
    /**
     * The int fields map to NOT NULL columns, so they hold 0 when never set and can never be null.
     */
    private int editHintCount;
    private int toolBrushCount;
    private int toolWandCount;
    private int finishTemplatePaintCount;
    /**
     * Besides the id, this is the only nullable column; a null value leaves its parameter unbound,
     * so it is stored as SQL NULL.
     */
    private String downLoadNetDataDate;

    /**
     * The arguments follow the column order that readEntity reads, offsets 0 to 5.
     */
    public PainByNumberInfoBean(Long id, int editHintCount, int toolBrushCount, int toolWandCount, int finishTemplatePaintCount, String downLoadNetDataDate) {
        this.id = id;
        this.editHintCount = editHintCount;
        this.toolBrushCount = toolBrushCount;
        this.toolWandCount = toolWandCount;
        this.finishTemplatePaintCount = finishTemplatePaintCount;
        this.downLoadNetDataDate = downLoadNetDataDate;
    }

    /**
     * This constructor leaves id null and every int at 0.
     */
    public PainByNumberInfoBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getEditHintCount() {
        return this.editHintCount;
    }

    public void setEditHintCount(int editHintCount) {
        this.editHintCount = editHintCount;
    }

    public int getToolBrushCount() {
        return this.toolBrushCount;
    }

    public void setToolBrushCount(int toolBrushCount) {
        this.toolBrushCount = toolBrushCount;
    }

    public int getToolWandCount() {
        return this.toolWandCount;
    }

    public void setToolWandCount(int toolWandCount) {
        this.toolWandCount = toolWandCount;
    }

    public int getFinishTemplatePaintCount() {
        return this.finishTemplatePaintCount;
    }

    public void setFinishTemplatePaintCount(int finishTemplatePaintCount) {
        this.finishTemplatePaintCount = finishTemplatePaintCount;
    }

    public String getDownLoadNetDataDate() {
        return this.downLoadNetDataDate;
    }

    public void setDownLoadNetDataDate(String downLoadNetDataDate) {
        this.downLoadNetDataDate = downLoadNetDataDate;
    }
}
