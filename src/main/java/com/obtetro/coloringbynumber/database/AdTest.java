package com.obtetro.coloringbynumber.database;

/**
 * The ad tests of the remote config.
 */
public class AdTest {
    public int edit_hint_normal_trigger_anim_scale_count;
    /** 1 or 2 puts the user in that group; -1 keeps the group or draws one. */
    public int reward_pic_type_test = -1;
}
