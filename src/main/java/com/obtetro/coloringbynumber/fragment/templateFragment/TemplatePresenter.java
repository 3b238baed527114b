/*
 * Turns each template request into a model load and maps the callback stages onto the view. page 0
 * means a first load. Only a first load shows progress, shows the error view on failure, or shows
 * the complete view when the latest list is empty. Any other page is a load-more, and its results
 * are appended.
 */
package com.obtetro.coloringbynumber.fragment.templateFragment;

import com.obtetro.coloringbynumber.base.BasePresenter;
import com.obtetro.coloringbynumber.bean.TemplateMultipleItem;

import java.util.List;

public class TemplatePresenter extends BasePresenter<TemplateContract.ViewContract>
        implements TemplateContract.PresenterContract {
    private TemplateModel model;

    TemplatePresenter() {
        // The model is created once per presenter and reused for every request.
        model = new TemplateModel();
    }

    @Override
    public void requestTemplates(final int page, String category, boolean isUpdateCategory, boolean hideFinishPic) {
        if (model != null) {
            model.loadTemplates(page, category, isUpdateCategory, hideFinishPic, new LoadCallback<List<TemplateMultipleItem>>() {
                @Override
                public void onStart() {
                    // Load-more requests leave the progress and error views alone.
                    if (page == 0 && isViewAttached()) {
                        getView().hideErrorView();
                        getView().showProgress();
                    }
                }

                @Override
                public void onSuccess(List<TemplateMultipleItem> itemList) {
                    // The view may have detached while the query ran on the IO thread.
                    if (!isViewAttached()) {
                        return;
                    }
                    // For other categories, an empty first page only hides the progress.
                    if (page == 0 && itemList.size() == 0) {
                        if (isUpdateCategory) {
                            getView().hideErrorView();
                            getView().hideProgress();
                            getView().showCompleteView();
                            // Binding the empty list replaces any stale items still shown in the
                            // grid.
                            getView().bindLocalData(itemList, false);
                        } else {
                            getView().hideProgress();
                        }
                    } else {
                        getView().hideCompleteView();
                        getView().hideErrorView();
                        getView().hideProgress();
                        // For example, page 20 with an empty result binds with loadMore true,
                        // which ends load-more in the fragment. Page 0 with items replaces the
                        // list.
                        getView().bindLocalData(itemList, page != 0);
                    }
                }

                @Override
                public void onFail() {
                    // A failed load-more changes nothing on screen.
                    if (page == 0 && isViewAttached()) {
                        getView().hideProgress();
                        getView().showErrorView();
                    }
                }
            });
        }
    }
}
