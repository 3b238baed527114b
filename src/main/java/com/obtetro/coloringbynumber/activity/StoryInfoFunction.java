/*
 * RxJava map step that hands each ImgInfo to the story screen's completion update, then emits the
 * same object unchanged; any other input type makes the cast throw.
 */
package com.obtetro.coloringbynumber.activity;

import com.obtetro.coloringbynumber.database.ImgInfo;

import io.reactivex.functions.Function;

public final class StoryInfoFunction implements Function {
    public final StoryActivity activity;

    public StoryInfoFunction(StoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object svgName) {
        activity.updateStoryCompletionSafely((ImgInfo) svgName);
        return (svgName);
    }
}
