/*
 * Defines the view calls that UserWorkPresenter makes after deleting or restarting a work, and the
 * two presenter actions that the completed-work popup callbacks in the fragment trigger.
 */
package com.obtetro.coloringbynumber.fragment.userWorkCompleteFragment;

import com.obtetro.coloringbynumber.base.BaseTag;
import com.obtetro.coloringbynumber.base.MvpView;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.view.CompleteWorkPopup;

public interface UserWorkContract {


    interface UserWorkView extends MvpView {

        void startPaintActivity(UserWork userWork);

        void deleteAdapterItem(int position);

        void dismissPop();

        void refreshTemplate();

        CompleteWorkPopup getPopWindow();
    }

    /**
     * Both actions take the adapter position so the view can remove that row afterwards.
     */
    interface PresenterCallback {

        void deleteWork(UserWork userWork, int curPosition);

        void restartWork(UserWork curUserWork, int curPosition);
    }

    interface UserWorkPresenterContract extends BaseTag {

    }
}
