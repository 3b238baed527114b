package com.obtetro.coloringbynumber.activity;

import io.reactivex.functions.Function;

/**
 * Stateless, so one shared instance is enough. The input must be a String, or the cast throws.
 */
public final class StoryStringFunction implements Function {
    public static final StoryStringFunction INSTANCE = new StoryStringFunction();

    private StoryStringFunction() {
    }

    @Override
    public final Object apply(Object activity) throws Exception {
        String svgName = (String) activity;
        // The value is returned unchanged so it can keep flowing through the chain.
        StoryActivity.onHeaderAreaClick(svgName);
        return svgName;
    }
}
