/*
 * A greenDAO entity for the SERVER_CATEGORY table: a Long key, a nullable name string and an int
 * handle, stored and read by ServerCategoryDao.
 */
package com.obtetro.coloringbynumber.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ServerCategory {
    @Id
    private Long id;
    private String name;
    private int handle;

    public ServerCategory(Long id, String name, int handle) {
        this.id = id;
        this.name = name;
        this.handle = handle;
    }

    public ServerCategory() {
    }

    /**
     * This constructor leaves handle at 0, and that 0 is what the NOT NULL HANDLE column then
     * stores.
     */
    public ServerCategory(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHandle() {
        return this.handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }
}
