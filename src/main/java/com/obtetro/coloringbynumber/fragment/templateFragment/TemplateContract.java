/*
 * Groups the model, view and presenter roles of the template list. The presenter calls the model's
 * loadTemplates with a LoadCallback, then drives the screen through ViewContract: progress, error
 * and complete views, and bindLocalData for the items.
 */
package com.obtetro.coloringbynumber.fragment.templateFragment;

import com.obtetro.coloringbynumber.base.BaseTag;
import com.obtetro.coloringbynumber.base.MvpView;
import com.obtetro.coloringbynumber.bean.TemplateMultipleItem;

import java.util.List;

public interface TemplateContract {
    interface ModelContract extends BaseTag {
        /**
         * page is 0 for a first load; the fragment passes its current item count as page for later
         * batches.
         */
        void loadTemplates(int page, String category, boolean isUpdateCategory, boolean hideFinishPic, LoadCallback<List<TemplateMultipleItem>> callback);
    }

    interface ViewContract extends MvpView {
        /**
         * loadMore true appends itemList to the grid; false replaces the whole list.
         */
        void bindLocalData(List<TemplateMultipleItem> itemList, boolean loadMore);

        void showProgress();

        void hideProgress();

        void showErrorView();

        void hideErrorView();

        void showCompleteView();

        void hideCompleteView();
    }

    interface PresenterContract {
        void requestTemplates(int page, String category, boolean isUpdateCategory, boolean hideFinishPic);
    }
}
