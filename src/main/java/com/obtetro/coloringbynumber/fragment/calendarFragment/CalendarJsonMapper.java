/*
 * Rx Function that runs each CalendarJsonBean through the presenter's database sync and emits the
 * same object unchanged.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import com.obtetro.coloringbynumber.database.CalendarJsonBean;

import io.reactivex.functions.Function;

public final class CalendarJsonMapper implements Function {

    public final CalendarPresenterImpl presenter;

    public CalendarJsonMapper(CalendarPresenterImpl presenterr) {
        presenter = presenterr;
    }

    @Override
    public final Object apply(Object p1) {
        presenter.processCalendarBean((CalendarJsonBean) p1);
        return p1;
    }

}
