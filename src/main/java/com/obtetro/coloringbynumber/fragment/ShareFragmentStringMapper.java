/*
 * Rx Function that passes each incoming String to ShareFragment.applyWallpaper and then emits the
 * same value unchanged.
 */
package com.obtetro.coloringbynumber.fragment;

import io.reactivex.functions.Function;

public final class ShareFragmentStringMapper implements Function {

    public final ShareFragment shareFragment;

    public ShareFragmentStringMapper(ShareFragment shareFragment1) {
        shareFragment = shareFragment1;
    }

    @Override
    public final Object apply(Object p1) {
        shareFragment.applyWallpaper((String) p1);
        return p1;
    }

}
