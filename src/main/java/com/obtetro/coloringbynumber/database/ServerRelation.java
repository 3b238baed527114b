/*
 * Holds one SERVER_RELATION row, an id plus two long ids and an int handle, written and read by
 * ServerRelationDao.
 */
package com.obtetro.coloringbynumber.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ServerRelation {
    /**
     * Null until inserted; ServerRelationDao then stores the row id here.
     */
    @Id
    private Long id;
    /**
     * Same Java type as templateId, so swapping them in the constructor or in ServerRelationDao's
     * readEntity compiles yet puts each value in the other's field.
     */
    private long categoryId;
    private long templateId;
    private int handle;

    public ServerRelation(Long id, long categoryId, long templateId, int handle) {
        this.id = id;
        this.categoryId = categoryId;
        this.templateId = templateId;
        this.handle = handle;
    }

    public ServerRelation() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getTemplateId() {
        return this.templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public int getHandle() {
        return this.handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }
}
