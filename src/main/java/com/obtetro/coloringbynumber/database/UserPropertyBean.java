/*
 * Holds one USER_PROPERTY_BEAN row: an id, eleven int fields and one String, read and written by
 * UserPropertyBeanDao. The full constructor takes the fields in column order and is what
 * UserPropertyBeanDao's first readEntity calls; the setters let its other readEntity refill an
 * existing object, and setId receives the row id after insert.
 */
package com.obtetro.coloringbynumber.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class UserPropertyBean {
    /**
     * Null until the first insert; UserPropertyBeanDao then stores the row id here.
     */
    @Id
    private Long id;
    /**
     * With the no-arg constructor each int field starts at 0, and its NOT NULL column stores that
     * 0 rather than NULL.
     */
    private int pic_taped;
    private int pic_opened;
    private int pic_finished;
    private int hint_acquired;
    private int hint_used;
    private int brush_acquired;
    private int brush_used;
    private int reward_watched;
    private int open_day;
    /**
     * The one field besides id that may be null; OPEN_DATE is the only nullable value column and
     * stays NULL when this is null.
     */
    private String open_date;
    private int kouzhao_activity_state;
    private int tapGiftCount;

    /**
     * Eleven of the parameters are int, so swapping two of them here or in the Dao's call still
     * compiles but puts each value in the other's field; keep this order in step with
     * UserPropertyBeanDao.readEntity.
     */
    public UserPropertyBean(Long id, int pic_taped, int pic_opened, int pic_finished, int hint_acquired, int hint_used, int brush_acquired, int brush_used, int reward_watched, int open_day, String open_date, int kouzhao_activity_state, int tapGiftCount) {
        this.id = id;
        this.pic_taped = pic_taped;
        this.pic_opened = pic_opened;
        this.pic_finished = pic_finished;
        this.hint_acquired = hint_acquired;
        this.hint_used = hint_used;
        this.brush_acquired = brush_acquired;
        this.brush_used = brush_used;
        this.reward_watched = reward_watched;
        this.open_day = open_day;
        this.open_date = open_date;
        this.kouzhao_activity_state = kouzhao_activity_state;
        this.tapGiftCount = tapGiftCount;
    }

    public UserPropertyBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPic_taped() {
        return this.pic_taped;
    }

    public void setPic_taped(int pic_taped) {
        this.pic_taped = pic_taped;
    }

    public int getPic_opened() {
        return this.pic_opened;
    }

    public void setPic_opened(int pic_opened) {
        this.pic_opened = pic_opened;
    }

    public int getPic_finished() {
        return this.pic_finished;
    }

    public void setPic_finished(int pic_finished) {
        this.pic_finished = pic_finished;
    }

    public int getHint_acquired() {
        return this.hint_acquired;
    }

    public void setHint_acquired(int hint_acquired) {
        this.hint_acquired = hint_acquired;
    }

    public int getHint_used() {
        return this.hint_used;
    }

    public void setHint_used(int hint_used) {
        this.hint_used = hint_used;
    }

    public int getBrush_acquired() {
        return this.brush_acquired;
    }

    public void setBrush_acquired(int brush_acquired) {
        this.brush_acquired = brush_acquired;
    }

    public int getBrush_used() {
        return this.brush_used;
    }

    public void setBrush_used(int brush_used) {
        this.brush_used = brush_used;
    }

    public int getReward_watched() {
        return this.reward_watched;
    }

    public void setReward_watched(int reward_watched) {
        this.reward_watched = reward_watched;
    }

    public int getOpen_day() {
        return this.open_day;
    }

    public void setOpen_day(int open_day) {
        this.open_day = open_day;
    }

    public String getOpen_date() {
        return this.open_date;
    }

    public void setOpen_date(String open_date) {
        this.open_date = open_date;
    }

    public int getKouzhao_activity_state() {
        return this.kouzhao_activity_state;
    }

    public void setKouzhao_activity_state(int kouzhao_activity_state) {
        this.kouzhao_activity_state = kouzhao_activity_state;
    }

    public int getTapGiftCount() {
        return this.tapGiftCount;
    }

    public void setTapGiftCount(int tapGiftCount) {
        this.tapGiftCount = tapGiftCount;
    }
}
