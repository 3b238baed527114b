package com.obtetro.coloringbynumber.component;

/**
 * What a reward ad that is about to play unlocks or grants; the screen that starts the ad keeps it
 * and completeReward switches on it.
 */
public enum RewardCategory {
    NONE,
    TEMPLATE,
    TEMPLATE_SIMPLE,
    PIC_REWARD,
    PURCHASE_REWARD,
    SIGN_IN_REWARD,
    SHARE_HINT_REPLENISH,
    EDIT_COLOR_HINT_LEFT,
    EDIT_COLOR_HINT_TOP,
    EDIT_COLOR_HINT_POPUP,
    PAINT_GIFT,
    PAINT_GIFT_DOUBLE,
    TOOL_BRUSH,
    WATER_MARK
}
