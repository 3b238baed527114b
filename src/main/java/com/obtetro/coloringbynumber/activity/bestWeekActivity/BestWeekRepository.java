/*
 * Builds the best-of-week vote list and sends votes through the app's API service using RxJava.
 * requestBestWeekList first fires the anonymous-token binding in cancelRequests and then loads the
 * vote list. If every template is in the local GreenDao store, entries are built in server order.
 * Otherwise loadVotedItems downloads the missing templates, caches them and sorts by likeNum. Both
 * paths give the callback a list with a type 0 header holding userNum at the front and a type 3
 * item at the end. The voted flag that requestToken stores decides whether the top entry is type 1
 * or 2.
 */
package com.obtetro.coloringbynumber.activity.bestWeekActivity;

import android.text.TextUtils;

import com.obtetro.coloringbynumber.base.ResultCallback;
import com.obtetro.coloringbynumber.database.BaseResponse;
import com.obtetro.coloringbynumber.database.BestWeekMultipleItem;
import com.obtetro.coloringbynumber.database.BestWeekVoteBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.TokenBean;
import com.obtetro.coloringbynumber.net.ApiClient;
import com.obtetro.coloringbynumber.net.ApiUrls;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.RxUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BestWeekRepository implements BestWeekContract.Model {
    /**
     * Wraps each string parameter as a multipart/form-data part under the same key, for the
     * multipart upload in cancelRequests. For example, the app-id entry becomes one text part
     * holding the package name.
     */
    private Map<String, RequestBody> buildRequestParts(Map<String, String> bodyParams) {
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        for (String key : bodyParams.keySet()) {
            // 每个字段按 multipart/form-data 封装，空值用空字符串
            requestBodyMap.put(key, RequestBody.create(
                    MediaType.parse("multipart/form-data"), bodyParams.get(key) == null ? "" : bodyParams.get(key)));
        }
        return requestBodyMap;
    }

    private RequestBody createTextBody(String text) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), text);
    }

    @Override
    public void requestToken(long templateId, String token, ResultCallback<TokenBean> callback) {
        // Sends the template id and the passed token together with the stored anonymous token. The
        // request runs on the io scheduler and results come back on the main thread, so callbacks
        // may touch views.
        ApiClient.getApiService()
                .voteBestWeek(ApiUrls.limitVoteUrl, PaintPrefs.getAnonymousToken(), templateId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Only code "6000" records the vote locally. Any other code calls onFail.
                        if ("6000".equals(baseResponse.code)) {
                            PaintPrefs.setBestWeekIsVote(true);
                            if (callback != null) {
                                // Success carries no TokenBean, so callers receive null.
                                callback.onSuccess(null);
                            }
                        } else if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void requestBestWeekList(ResultCallback<List<BestWeekMultipleItem>> callback) {
        // Read once before the request, so item types follow the flag at call time, not when the
        // response arrives.
        boolean isVote = PaintPrefs.isBestWeekIsVote();
        // Starts the anonymous-token binding request (see cancelRequests) without waiting for it.
        // The list request below runs alongside it.
        cancelRequests();
        ApiClient.getApiService()
                .getBestWeekVote(ApiUrls.voteUrl)
                .compose(RxUtil.<BestWeekVoteBean>responseDataTransformer())
                .subscribe(new Observer<BestWeekVoteBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BestWeekVoteBean bestWeekVoteBean) {
                        List<String> noCacheIds = new ArrayList<>();
                        List<ImgInfo> imgInfos = new ArrayList<>();
                        // When content is null, the callback gets onFail.
                        if (bestWeekVoteBean.content != null) {
                            List<BestWeekMultipleItem> needSortItems = new ArrayList<>();
                            // Splits the entries into templates found in the local store and ids
                            // that must be downloaded. Missing ids are collected as strings for
                            // the template request.
                            for (int c = 0; c < bestWeekVoteBean.content.size(); c++) {
                                ImgInfo info = GreenDaoUtils.queryTemplateById(bestWeekVoteBean.content.get(c).templateId);
                                if (info != null) {
                                    imgInfos.add(info);
                                } else {
                                    noCacheIds.add(String.valueOf(bestWeekVoteBean.content.get(c).templateId));
                                }
                            }
                            // Only when every template is cached do imgInfos and content match one
                            // to one and in the same order. That is what lets the loop below read
                            // content by the same index i.
                            if (noCacheIds.isEmpty()) {
                                for (int i = 0; i < imgInfos.size(); i++) {
                                    // Server order is kept and rank is i + 1, so three entries get
                                    // ranks 1, 2 and 3. The first entry stays type 1 only when the
                                    // user has voted; otherwise it becomes type 2 like the rest.
                                    if (i == 0) {
                                        BestWeekMultipleItem item = new BestWeekMultipleItem(1, imgInfos.get(i), bestWeekVoteBean.content.get(i).hotValue, bestWeekVoteBean.content.get(i).coverUrl, i + 1);
                                        item.setWeekId(bestWeekVoteBean.content.get(i).weekId);

                                        if (!isVote) {
                                            item.setItemType(2);
                                        }
                                        needSortItems.add(item);
                                    } else {
                                        BestWeekMultipleItem item = new BestWeekMultipleItem(2, imgInfos.get(i), bestWeekVoteBean.content.get(i).hotValue, bestWeekVoteBean.content.get(i).coverUrl, i + 1);
                                        item.setWeekId(bestWeekVoteBean.content.get(i).weekId);
                                        needSortItems.add(item);
                                    }
                                }
                                // The type 0 header with the participant count goes in front and a
                                // type 3 item goes last. The callback therefore gets
                                // content.size() + 2 entries.
                                BestWeekMultipleItem weekCount = new BestWeekMultipleItem(0);
                                weekCount.setUserNum(bestWeekVoteBean.userNum);
                                needSortItems.add(0, weekCount);
                                BestWeekMultipleItem switchItem = new BestWeekMultipleItem(3);
                                needSortItems.add(switchItem);
                                if (callback != null) {
                                    callback.onSuccess(needSortItems);
                                }
                            } else { // 远程请求
                                LogUtil.logInfo("bestWeekNoCache");
                                // Passes the templates already found locally, so the remote path
                                // can merge them with the downloaded ones.
                                loadVotedItems(imgInfos, noCacheIds, bestWeekVoteBean, callback);
                            }
                        } else if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Downloads the templates listed in remoteLoad and merges them with the cached ones. It then
     * builds, sorts and frames the items, and delivers the list to the callback on the main thread
     * through observeOn.
     */
    private void loadVotedItems(List<ImgInfo> imgInfos, List<String> remoteLoad, BestWeekVoteBean bestWeekVoteBean, ResultCallback<List<BestWeekMultipleItem>> callback) {
        boolean isVote = PaintPrefs.isBestWeekIsVote();
        ApiClient.getApiService()
                .updateImgInfo(ApiUrls.templateUrl, remoteLoad)
                .compose(RxUtil.<List<ImgInfo>>responseDataOnlyTransformer())
                .map(new Function<List<ImgInfo>, List<BestWeekMultipleItem>>() {
                    @Override
                    public List<BestWeekMultipleItem> apply(List<ImgInfo> item) throws Exception {
                        // imgInfos now holds both cached and downloaded templates, in an order
                        // that no longer matches content. Each template is therefore matched to
                        // its vote entry by id below. The downloaded templates are also inserted
                        // into the local store, so the next request can take the cached path.
                        imgInfos.addAll(item);
                        List<BestWeekMultipleItem> needSortItems = new ArrayList<>();
                        for (int c = 0; c < imgInfos.size(); c++) {
                            ImgInfo info = imgInfos.get(c);
                            // Every content entry whose templateId equals this template's id
                            // produces an item. A duplicated id in content gives duplicate items,
                            // and a template with no matching entry adds nothing.
                            for (int r = 0; r < bestWeekVoteBean.content.size(); r++) {
                                if (info.getId() == bestWeekVoteBean.content.get(r).templateId) {
                                    BestWeekMultipleItem multipleItem = new BestWeekMultipleItem(info, bestWeekVoteBean.content.get(r).hotValue, bestWeekVoteBean.content.get(r).coverUrl);
                                    multipleItem.setWeekId(bestWeekVoteBean.content.get(r).weekId);
                                    needSortItems.add(multipleItem);
                                }
                            }
                        }
                        // 缓存新获取的模板
                        GreenDaoUtils.insertTemplate(item);
                        // 按照热度排序
                        Collections.sort(needSortItems, (o1, o2) -> (o2.likeNum - o1.likeNum));
                        // Ranks are 1-based and assigned after sorting. As in the cached path, only
                        // the first entry is type 1, and only when the user has voted.
                        for (int c = 0; c < needSortItems.size(); c++) {
                            // After the descending sort, likeNum values 10, 50 and 30 end up as
                            // 50, 30, 10 with ranks 1, 2 and 3. Only the 50 entry can be type 1.
                            needSortItems.get(c).rank = c + 1;
                            needSortItems.get(c).setItemType(c == 0 && isVote ? 1 : 2);
                        }
                        // Same framing as the cached path: the header goes first and the type 3
                        // item goes last.
                        BestWeekMultipleItem weekCount = new BestWeekMultipleItem(0);
                        weekCount.setUserNum(bestWeekVoteBean.userNum);
                        needSortItems.add(0, weekCount);
                        BestWeekMultipleItem switchItem = new BestWeekMultipleItem(3);
                        needSortItems.add(switchItem);
                        return needSortItems;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BestWeekMultipleItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<BestWeekMultipleItem> list) {
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and the callback gets onFail.
                        LogUtil.logInfo(e.getMessage());
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void cancelRequests() {
        // Binds this device. bind-id is the Android ID, or the literal "paintly" when that ID is
        // empty, and app-id is the package name. The returned token replaces the stored anonymous
        // token that requestToken sends.
        Map<String, String> map = new HashMap<>(2);
        String androidID = AppUtils.getAndroidId(AppUtils.getApplication());
        map.put("bind-id", TextUtils.isEmpty(androidID) ? "paintly" : androidID);
        map.put("app-id", AppUtils.getApplication().getPackageName());
        ApiClient.getApiService().uploadMultipartToken(ApiUrls.bindingUrl, buildRequestParts(map))
                .compose(RxUtil.<TokenBean>responseDataTransformer())
                .subscribe(new Observer<TokenBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TokenBean tokenBean) {
                        PaintPrefs.setAnonymousToken(tokenBean.token);
                    }

                    // A failed binding is ignored, and the previously stored anonymous token stays
                    // in use.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
