/*
 * Declares the three roles of the reward-task screen. The view shows rows and the loading,
 * progress and error states. The presenter's actions are called by the activity. The model loads
 * the row list and recomputes task states.
 */
package com.obtetro.coloringbynumber.activity.mickeyActivity;

import android.content.Context;

import com.obtetro.coloringbynumber.base.BaseTag;
import com.obtetro.coloringbynumber.base.MvpView;
import com.obtetro.coloringbynumber.base.ResultCallback;
import com.obtetro.coloringbynumber.database.MickeyIpMultipleItem;

import java.util.List;

/**
 * description： ip 活动页面
 */
public interface MickeyContract {

    interface MickeyView extends MvpView {
        /**
         * 绑定数据
         */
        void bindData(List<MickeyIpMultipleItem> items);

        /**
         * 隐藏错误视图
         */
        void hideErrorView();

        /**
         * 隐藏 loading 视图
         */
        void hideLoadingView();

        void hideProgressView();

        /**
         * 显示错误视图
         */
        void showErrorView();

        /**
         * 显示 loading 视图
         */
        void showLoadingView();

        void showProgressView();

        /**
         * Redraws the rows already bound, without building a new list.
         */
        void refreshAdapter();

    }

    interface MickeyPresenterContract {

        void recordUnlockedLevel( int passLevel);

        /**
         * 获取当前页面数据
         */
        void loadData(String openLocation);

        void refreshRewards();

        /**
         * 分享
         */
        void share(Context context, String id);

        // 按钮点击事件
        void onStepClick(Context context, MickeyIpMultipleItem item, int btnType);

        // 大奖点击事件
        void onGiftClick(Context context, MickeyIpMultipleItem item, int position);


    }

    interface MickeyModel extends BaseTag {

        /**
         * Recomputes, in place, the status, lock and reward fields of the rows from the last load.
         */
        void updateStatus();

        /**
         * The result arrives through callback. MickeyModelImpl calls onSuccess or onFail on the
         * main thread.
         */
        void loadData(String location, ResultCallback<List<MickeyIpMultipleItem>> callback);

    }

}
