package com.obtetro.coloringbynumber.database;

/**
 * The paint tools' config: the paint gift and the mask activity's entrance.
 */
public class ToolConfigBean {
    public int gift_fix_count;
    /** Seconds the paint gift stays. */
    public int giftShowTime;
    public int gift_index;
    public int gift_count;
    public int maskEntrance;
}
