/*
 * Holds one SERVER_LANGUAGE row, an id and an int handle, which ServerLanguageDao fills and reads.
 */
package com.obtetro.coloringbynumber.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ServerLanguage {
    /**
     * Null until the first insert, when ServerLanguageDao stores the new row id here.
     */
    @Id
    private Long id;
    private int handle;

    public ServerLanguage(Long id, int handle) {
        this.id = id;
        this.handle = handle;
    }

    public ServerLanguage() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getHandle() {
        return this.handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }
}
