package com.obtetro.coloringbynumber.jsonBean;

import com.obtetro.coloringbynumber.database.ImgInfo;

import java.util.List;

/**
 * The result of a picture-gift deep link: popType 0 when nothing new was unlocked, 1 when giftList
 * holds the pictures it unlocked.
 */
public class PicGiftBean {
    public int popType;
    public List<ImgInfo> giftList;
}
