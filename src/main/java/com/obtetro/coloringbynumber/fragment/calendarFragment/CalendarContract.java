/*
 * Groups the calendar screen's view, presenter and data-source interfaces. The presenter reports
 * load outcomes through CalendarLoadCallback rather than by a return value.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import com.obtetro.coloringbynumber.base.BaseTag;
import com.obtetro.coloringbynumber.base.MvpView;
import com.haibin.calendarview.Calendar;

import java.util.List;
import java.util.Map;

public interface CalendarContract {

    interface CalendarView2 extends MvpView {

        void bindData(List<CalendarItem> calendarBeanList, boolean isRefresh);
        void setHasSchemeDateColor(Map<String, Calendar> map);
        void errorPage();
        void setIsChangingColor(boolean isChangingColor);
    }

    interface CalendarPresenter extends BaseTag {

        void loadCalendar(CalendarLoadCallback callback);

    }

    interface CalendarDataSource {
        void getData();

    }
}
