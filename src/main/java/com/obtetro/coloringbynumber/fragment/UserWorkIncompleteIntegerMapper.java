/*
 * Rx Function that passes each incoming Integer to UserWorkIncompleteFragment.trackArtworkType and
 * then emits the same value unchanged.
 */
package com.obtetro.coloringbynumber.fragment;

import io.reactivex.functions.Function;

public final class UserWorkIncompleteIntegerMapper implements Function {

    public final UserWorkIncompleteFragment fragment;

    public UserWorkIncompleteIntegerMapper(UserWorkIncompleteFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final Object apply(Object p1) throws Exception {
        fragment.trackArtworkType((Integer) p1);
        return p1;
    }

}
