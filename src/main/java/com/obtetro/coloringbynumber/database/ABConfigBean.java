package com.obtetro.coloringbynumber.database;

/**
 * The A/B test file; -1 in a field lets the app draw the user's group itself.
 */
public class ABConfigBean {
    public int weekCardType = -1;
    public int reward_window = -1;
    public int hint_expand = -1;
}
