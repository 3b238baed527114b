/*
 * Carries out delete and restart for a completed work. Storage changes happen whether or not a
 * view is attached. Each action removes the GreenDao record and the file at filesDir/<work
 * name>paint, then resets the matching ImgInfo's progress fields and saves it. Only when a view is
 * attached does the presenter close the popup, remove the adapter row and refresh templates;
 * restart then also reopens painting.
 */
package com.obtetro.coloringbynumber.fragment.userWorkCompleteFragment;

import com.obtetro.coloringbynumber.base.BasePresenter;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.tools.AppUtils;

import java.io.File;

public class UserWorkPresenter extends BasePresenter<UserWorkContract.UserWorkView> implements UserWorkContract.PresenterCallback {

    @Override
    public void deleteWork(UserWork userWork, int curPosition) {
        GreenDaoUtils.deleteUserWork(userWork);
        String path = AppUtils.getApplication().getFilesDir().getAbsolutePath() + "/" + AppUtils.getWorkName(userWork) + "paint";
        (new File(path)).delete();
        ImgInfo imgInfo = GreenDaoUtils.queryImgInfoByProduct(userWork);
        if (imgInfo != null) {
            // These field values reset the template for a fresh start; restart differs only by
            // setting 1 here and adding an enter location.
            imgInfo.setIsSubscriptionUsed(0);
            imgInfo.setPaintProgress(0);
            imgInfo.setIsPainted(0);
            imgInfo.setToolGiftCount(-1);
            GreenDaoUtils.updateTemplate(imgInfo);
        }
        if (!isViewAttached()) {
            return;
        }

        getView().dismissPop();
        getView().deleteAdapterItem(curPosition);
        getView().refreshTemplate();
    }

    @Override
    public void restartWork(UserWork curUserWork, int curPosition) {
        // The restart panel is closed before any storage work, so it closes even if the method
        // returns early.
        if (isViewAttached()) {
            if (getView().getPopWindow() != null) {
                getView().getPopWindow().closeRestartPanel();
            }
        }
        GreenDaoUtils.deleteUserWork(curUserWork);
        // If no Application is available, the record is already deleted but the paint file and the
        // ImgInfo fields are left as they were.
        if (AppUtils.getApplication() == null) {
            return;
        }
        String path = AppUtils.getApplication().getFilesDir().getAbsolutePath() + "/" + AppUtils.getWorkName(curUserWork) + "paint";
        (new File(path)).delete();
        ImgInfo imgInfo = GreenDaoUtils.queryImgInfoByProduct(curUserWork);
        if (imgInfo != null) {
            imgInfo.setIsSubscriptionUsed(1);
            imgInfo.setPaintProgress(0);
            imgInfo.setIsPainted(0);
            imgInfo.setToolGiftCount(-1);
            imgInfo.setEnterLocation("my");
            GreenDaoUtils.updateTemplate(imgInfo);
        }
        if (!isViewAttached()) {
            return;
        }

        getView().dismissPop();
        getView().deleteAdapterItem(curPosition);
        getView().refreshTemplate();
        // Opens painting with the UserWork object whose record was deleted above.
        getView().startPaintActivity(curUserWork);
    }

}
