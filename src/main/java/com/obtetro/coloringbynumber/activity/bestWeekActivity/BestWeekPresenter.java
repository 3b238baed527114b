/*
 * Drives the best-of-week screen by fetching the ranked list through BestWeekRepository, passing
 * it to the attached view, and sending votes. Every callback checks isViewAttached before it
 * touches the view, so a response that arrives after detach is dropped. The stored voted flag from
 * PaintPrefs is read when the list is bound. After a successful vote the repository has already
 * updated that flag, so the next reload binds with it set.
 */
package com.obtetro.coloringbynumber.activity.bestWeekActivity;

import com.obtetro.coloringbynumber.base.BasePresenter;
import com.obtetro.coloringbynumber.base.ResultCallback;
import com.obtetro.coloringbynumber.database.BestWeekMultipleItem;
import com.obtetro.coloringbynumber.database.TokenBean;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.PaintPrefs;

import java.util.List;

public class BestWeekPresenter extends BasePresenter<BestWeekContract.View2> implements BestWeekContract.Presenter {
    private BestWeekRepository model;
    /**
     * Set while a vote request is in flight. vote ignores further calls until onSuccess or onFail
     * clears it, so repeated taps send only one request.
     */
    private boolean isVoting = false;

    BestWeekPresenter() {
        model = new BestWeekRepository();
    }

    @Override
    public void getData() {
        if (null != model) {
            if (isViewAttached()) {
                getView().showLoadingView();
            }
            // The first load shows the loading view. On success it hides the loading and error
            // views and binds with true as the second argument; on failure it replaces the loading
            // view with the error view.
            model.requestBestWeekList(new ResultCallback<List<BestWeekMultipleItem>>() {
                @Override
                public void onSuccess(List<BestWeekMultipleItem> list) {
                    if (isViewAttached()) {
                        getView().hideLoadingView();
                        getView().hideErrorView();
                        getView().bindData(list, true, PaintPrefs.isBestWeekIsVote());
                    }
                }

                @Override
                public void onFail() {
                    if (isViewAttached()) {
                        getView().hideLoadingView();
                        getView().showErrorView();
                    }
                }
            });
        }
    }

    @Override
    public void onVoteSubmitted() {
        if (null != model) {
            // Reloads the list without showing the loading view and binds with false as the second
            // argument. A failed reload is ignored, so the list already on screen stays.
            model.requestBestWeekList(new ResultCallback<List<BestWeekMultipleItem>>() {
                @Override
                public void onSuccess(List<BestWeekMultipleItem> list) {
                    if (isViewAttached()) {
                        getView().bindData(list, false, PaintPrefs.isBestWeekIsVote());
                    }
                }

                @Override
                public void onFail() {

                }
            });
        }
    }

    @Override
    public void vote(long id, String token) {
        if (null != model && !isVoting) {
            isVoting = true;
            // The repository stores the voted flag before it calls onSuccess, so a reload through
            // onVoteSubmitted binds with that flag true.
            model.requestToken(id, token, new ResultCallback<TokenBean>() {
                @Override
                public void onSuccess(TokenBean tokenBean) {
                    isVoting = false;
                    // 显示投票成功界面
                    if (isViewAttached()) {
                        getView().showVoteSuccess();
                    }
                }

                @Override
                public void onFail() {
                    isVoting = false;
                    // The toast is shown whether or not a view is attached.
                    AppUtils.showShortToast("投票失败");
                }
            });
        }
    }
}
