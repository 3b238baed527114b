package com.obtetro.coloringbynumber.activity;

import io.reactivex.functions.Function;

/**
 * Opens the picture named by a header area of the given story screen. The input must be a String,
 * or the cast throws.
 */
public final class StoryStringFunction implements Function {
    public final StoryActivity activity;

    public StoryStringFunction(StoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object activity) throws Exception {
        String svgName = (String) activity;
        // The value is returned unchanged so it can keep flowing through the chain.
        this.activity.onHeaderAreaClick(svgName);
        return svgName;
    }
}
