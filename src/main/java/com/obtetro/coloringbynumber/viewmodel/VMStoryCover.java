/*
 * Loads the story covers on an io thread, then, still off the main thread, looks up each role's
 * name with GreenDaoUtils.queryTemplate and flags the role finished when the record's isPainted
 * value is 2. The result reaches the UI through postValue on the LiveData, and any error in the
 * request or the marking posts null instead. The subscription is held until onCleared disposes it.
 */
package com.obtetro.coloringbynumber.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.jsonBean.RoleItemsBean;
import com.obtetro.coloringbynumber.jsonBean.StoryCover;
import com.obtetro.coloringbynumber.net.ApiClient;
import com.obtetro.coloringbynumber.net.ApiUrls;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The story tab's data: the covers from storyCoverUrl, each role marked finished when its picture
 * is painted. A failed load posts null.
 */
public class VMStoryCover extends ViewModel {

    public final MutableLiveData<StoryCover> mStoryCoverLiveData = new MutableLiveData<>();

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public void initData() {
        mDisposables.add(ApiClient.getApiService().getStoryCover(ApiUrls.storyCoverUrl)
                .map(VMStoryCover::markFinishedRoles)
                .subscribeOn(Schedulers.io())
                .subscribe(mStoryCoverLiveData::postValue, e -> mStoryCoverLiveData.postValue(null)));
    }

    /**
     * Changes the beans in place and returns the same object; null story lists and null role lists
     * are skipped, and a role is only ever set to finished here, never back.
     */
    private static StoryCover markFinishedRoles(StoryCover cover) {
        if (cover.getStory() != null) {
            for (StoryCover.StoryBean story : cover.getStory()) {
                if (story.getRoleItems() == null) {
                    continue;
                }
                for (RoleItemsBean role : story.getRoleItems()) {
                    ImgInfo imgInfo = GreenDaoUtils.queryTemplate(role.getName());
                    if (imgInfo != null && imgInfo.getIsPainted() == 2) {
                        role.setIsPicFinish(true);
                    }
                }
            }
        }
        return cover;
    }

    @Override
    protected void onCleared() {
        mDisposables.dispose();
    }
}
