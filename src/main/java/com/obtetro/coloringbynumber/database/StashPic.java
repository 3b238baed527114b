/*
 * Holds one STASH_PIC row, an id, a picture name unique across rows and a float progress, stored
 * through StashPicDao.
 */
package com.obtetro.coloringbynumber.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

@Entity
public class StashPic {
    @Id
    private Long id;
    /**
     * Maps to a UNIQUE column, so two rows with the same non-null name cannot both be stored,
     * while several null names can.
     */
    @Unique
    private String picName;
    private float progress;

    public StashPic(Long id, String picName, float progress) {
        this.id = id;
        this.picName = picName;
        this.progress = progress;
    }

    public StashPic() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPicName() {
        return this.picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public float getProgress() {
        return this.progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
