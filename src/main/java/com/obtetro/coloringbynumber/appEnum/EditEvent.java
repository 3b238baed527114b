/*
 * Enumerates named editor and sharing interactions: taps, tool use and grants, hint grants,
 * picture completion and tool gift popups. The enum holds only constants, with no fields or
 * behavior.
 */
package com.obtetro.coloringbynumber.appEnum;

public enum EditEvent{
    TAP_PIC,
    ENTER_EDITOR,
    FINISH_PIC,
    QUIT_EDITOR,
    ENTER_SHARING,
    QUIT_SHARING,
    TAP_SAVE,
    TAP_SHARE,
    TAP_NEXT,
    TAP_WATERMARK,
    USE_HINT,
    GET_HINT_1,
    GET_HINT_2,
    GET_HINT_3,
    USE_WAND,
    GET_WAND,
    USE_BRUSH,
    GET_BRUSH,
    GET_WAND_POPUP,
    GET_WAND_POPUP_TAP,
    TOOL_GIFT_ACTIVE,
    TOOL_GIFT_SHOW,
    TOOL_GIFT_TAP,
    TOOL_GIFT_POP_SHOW,
    TOOL_GIFT_DOUBLE_TAP,
    TAP_WAND,
    TAP_BRUSH,
    TAP_SOCIAL,
    LONG_PRESS,
    FIRST_PIC_DONE,
    FIRST_PIC_UNDONE
}
