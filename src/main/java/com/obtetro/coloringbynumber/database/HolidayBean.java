/*
 * An entity with only a key: each row of the HOLIDAY_BEAN table stores its id and nothing else.
 */
package com.obtetro.coloringbynumber.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class HolidayBean {
    @Id
    private Long id;

    public HolidayBean(Long id) {
        this.id = id;
    }

    public HolidayBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
