package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * The bonus pictures list (ApiUrls.socialBonusUrl): pictures a deep link or the bonus page unlocks.
 */
public class SocialBonusBean {
    public List<ImgInfo> listData;
}
