package com.obtetro.coloringbynumber.jsonBean;

import com.obtetro.coloringbynumber.database.ImgInfo;

import java.util.List;

/**
 * The pictures a bonus link grants: popType 1 shows them (giftList), 0 shows the "already owned"
 * popup.
 */
public class PicGiftBean {
    public int popType;
    public List<ImgInfo> giftList;
}
