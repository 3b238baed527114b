/*
 * A greenDAO entity whose only column is a Long key; a null id lets SQLite assign one on insert
 * through PushAppBeanDao.
 */
package com.obtetro.coloringbynumber.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class PushAppBean {
    @Id
    private Long id;

    public PushAppBean(Long id) {
        this.id = id;
    }

    public PushAppBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
