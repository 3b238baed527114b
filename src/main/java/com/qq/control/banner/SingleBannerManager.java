/*
 * Holds one process-wide BannerWrapper built from the stored banner id; each init call replaces
 * it, and getBannerWrapper returns null until init has run.
 */
package com.qq.control.banner;

import android.app.Activity;

import com.qq.tools.savedata.Util_CommPrefers;

public class SingleBannerManager {

    public static SingleBannerManager getInstance() {
        return OmHolder.INSTANCE;
    }

    static private final class OmHolder {
        private static final SingleBannerManager INSTANCE = new SingleBannerManager();
    }

    private BannerWrapper bannerWrapper;

    public BannerWrapper getBannerWrapper() {
        return bannerWrapper;
    }

    public void init(Activity act){
        String bannerId = Util_CommPrefers.getAdBannerId();
        bannerWrapper = new BannerWrapper(act,bannerId);
    }

}
