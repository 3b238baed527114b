/*
 * An RxJava map function that hands each response string to the presenter's onRecordLevelResponse
 * and then passes that same string on unchanged.
 */
package com.obtetro.coloringbynumber.activity.mickeyActivity;

import io.reactivex.functions.Function;

public final class PresenterStringMapper implements Function {

    public final MickeyActivityPresenter presenter;

    public PresenterStringMapper(MickeyActivityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object obj) {
        String response = (String) obj;
        presenter.onRecordLevelResponse(response);
        return response;
    }
}
