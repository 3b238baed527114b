/*
 * Defines the MVP contract for the weekly best-vote screen. The model fetches the item list and a
 * vote token. The presenter exposes loading, voting and a post-vote hook. View2 is what
 * BestWeekActivity implements to show data, loading, errors and vote success.
 */
package com.obtetro.coloringbynumber.activity.bestWeekActivity;

import com.obtetro.coloringbynumber.base.BaseTag;
import com.obtetro.coloringbynumber.base.MvpView;
import com.obtetro.coloringbynumber.base.ResultCallback;
import com.obtetro.coloringbynumber.database.BestWeekMultipleItem;
import com.obtetro.coloringbynumber.database.TokenBean;

import java.util.List;

public interface BestWeekContract {

    interface Model extends BaseTag {
        /**
         * 拉取最佳投票数据
         *
         * @param callback results the callback
         */
         void requestBestWeekList(ResultCallback<List<BestWeekMultipleItem>> callback);

        /**
         * 获取token
         */
         void requestToken(long imageId,String weekId,ResultCallback<TokenBean> callback);

        void cancelRequests();
    }

    interface View2 extends MvpView {
        /**
         * isFirst true asks the view to build its adapter and layout; false replaces the data of
         * an existing one.
         */
        void bindData(List<BestWeekMultipleItem> datas, boolean isFirst, boolean isVote);

        void showVoteSuccess();

        void showLoadingView();

        void hideLoadingView();

        void showErrorView();

        void hideErrorView();
    }

    interface Presenter {
         void getData();

         void vote(long imageId,String weekId);

        void onVoteSubmitted();
    }
}
