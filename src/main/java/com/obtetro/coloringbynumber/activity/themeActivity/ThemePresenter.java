/*
 * Drives the theme screen by asking a ThemeDataLoader for a theme's items and switching the
 * attached view between its progress, error and data states when the callback returns. It decides
 * whether a theme is unlocked from channel, free-promotion and purchase preferences, and records
 * purchases as a JSON list of template ids in PaintPrefs. Sharing reuses a cached JPEG named by
 * the MD5 of the template id. If there is none, it downloads, decodes and saves the image on an IO
 * thread, then shares it on the main thread. Each view call inside a callback is guarded by
 * isViewAttached, because results can arrive after the view has detached.
 */
package com.obtetro.coloringbynumber.activity.themeActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.base.BasePresenter;
import com.obtetro.coloringbynumber.base.ResultCallback;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.net.ApiClient;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.MediaShareUtils;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;
import com.obtetro.coloringbynumber.tools.PaintPrefs;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class ThemePresenter extends BasePresenter<ThemeContract.ThemeView> implements ThemeContract.ThemeListener {
    /**
     * Created once in the constructor and used only to load theme detail.
     */
    private ThemeDataLoader model;

    ThemePresenter() {
        model = new ThemeDataLoader();
    }

    @Override
    public void onThemeSelected(String id) {
        // Progress is shown before the load starts, and both outcomes hide it again; success also
        // clears any earlier error view before binding.
        if (isViewAttached()) {
            getView().showProgressBar();
        }

        model.loadThemeDetail(id, new ResultCallback<List<ThemeMultipleItem>>() {
            @Override
            public void onSuccess(List<ThemeMultipleItem> data) {
                if (isViewAttached()) {
                    getView().hideProgressBar();
                    getView().hideErrorView();
                    getView().bindData(data);
                }
            }

            @Override
            public void onFail() {
                if (isViewAttached()) {
                    getView().hideProgressBar();
                    getView().showErrorView();
                }
            }
        });
    }

    /**
     * Returns true when the theme may be used without buying. Checks run in order: restricted
     * channel first, then the free-theme promotion matched by theme name, and last the purchased
     * list matched by template id.
     */
    @Override
    public boolean canBuyTheme(String templateId, String name) {
        if (ChannelUtils.isRestrictedChannel(AppUtils.getApplication())) {
            return true;
        }

        String endTime = MickeyActivityPrefs.getFreeThemeEndTime();
        if (!TextUtils.isEmpty(endTime)) {
            long endTimeLong = Long.parseLong(endTime);
            // An end time of -1 marks a permanent promotion that frees every theme; any other
            // value is compared as an epoch-millisecond deadline against the current time.
            if (endTimeLong == -1L) {
                // 常驻有效
                return true;
            } else {
                // 限时免费
                if (System.currentTimeMillis() < endTimeLong) {
                    String freeThemeList = MickeyActivityPrefs.getFreeThemeList();
                    // With no stored free list, every theme counts as free until the deadline.
                    // Once the deadline has passed, control falls through to the purchase check.
                    if (freeThemeList == null) {
                        return true;
                    }
                    Gson gson = new Gson();
                    List<String> resultList = gson.fromJson(freeThemeList, new TypeToken<List<String>>() {
                    }.getType());

                    // Matches on the display name, not the template id, so an entry "Animals"
                    // unlocks the theme named "Animals" whatever its id.
                    for (String s : resultList) {
                        if (!TextUtils.isEmpty(s) && s.equals(name)) {
                            return true;
                        }
                    }
                }
            }
        }

        // Without a template id there is nothing to look up in the purchased list, so the theme
        // stays locked.
        if (templateId == null || templateId.isEmpty()) {
            return false;
        }

        String savedTheme = PaintPrefs.getPurchasedTheme(AppUtils.getApplication());

        if (savedTheme == null || savedTheme.isEmpty()) {
            return false;
        }

        // 已经保存了，需要取出来
        Gson gson = new Gson();
        // The stored value is the JSON array written by onBuyClick, such as ["a1","b2"]; the id
        // must equal an entry exactly.
        List<String> resultList = gson.fromJson(savedTheme, new TypeToken<List<String>>() {
        }.getType());

        for (int i = 0; i < resultList.size(); i++) {
            if (templateId.equals(resultList.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Appends the template id to the stored purchase list and writes the whole list back, then
     * hides the purchase UI; canBuyTheme reads the same preference.
     */
    @Override
    public void onBuyClick(String templateId) {
        if (templateId == null || templateId.isEmpty()) {
            return;
        }

        Gson gson = new Gson();
        String savedTheme = PaintPrefs.getPurchasedTheme(AppUtils.getApplication());
        List<String> resultList;

        if (savedTheme == null || savedTheme.isEmpty()) {
            // 不存在就需要新建
            resultList = new ArrayList<>();
            resultList.add(templateId);
        } else {
            // 已经保存了，需要取出来再添加
            resultList = gson.fromJson(savedTheme, new TypeToken<List<String>>() {
            }.getType());

            // For example, a stored ["a1"] plus id b2 is saved as ["a1","b2"].
            resultList.add(templateId);
        }

        savedTheme = gson.toJson(resultList);

        // 保存已购买的列表
        PaintPrefs.setPurchasedTheme(AppUtils.getApplication(), savedTheme);

        if (isViewAttached()) {
            getView().hidePurchaseTheme();
        }
    }

    /**
     * Builds the cache path in the external storage folder "Paint By Number", naming the file by
     * the MD5 of the template id so each template maps to one fixed JPEG; the file itself is not
     * created here.
     */
    public File getThemeFile(String templateId) {
        String imagePath = Environment.getExternalStorageDirectory() + "/Paint By Number/";
        File folder = new File(imagePath);

        String md5Hex = AppUtils.MD5(templateId);
        return new File(folder, md5Hex + ".jpg");
    }

    /**
     * Sets hideTab on each item whose item type is 3, changing the items in place; a null or empty
     * list is left untouched.
     */
    public void hideTabItems(List<ThemeMultipleItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getItemType() == 3 && list.get(i) != null) {
                list.get(i).hideTab = true;
            }
        }
    }

    /**
     * Records a share event, then shares the cached image if it exists. Otherwise it downloads the
     * template image, saves it to the path getThemeFile computes and shares that saved path.
     */
    public void shareTheme(Context context, String templateId, String themeName) {
        if (templateId == null || templateId.isEmpty()) {
            return;
        }

        EventUtils.track(context, "theme_share", "theme_name", themeName);

        File file = getThemeFile(templateId);
        // 首先要判断是否已经有缓存下载了
        if (file.exists()) {
            MediaShareUtils.shareImageToWeChatTimeline(context, "", file.getPath(), "");
            return;
        }

        // The progress bar is hidden on the main thread by onNext, onError or onComplete,
        // whichever runs while the view is still attached.
        getView().showProgressBar();
        ApiClient.getApiService().downloadFile(templateId)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {
                        // Runs on the IO scheduler and reads the whole body into memory before
                        // decoding. The bitmap is recycled after saving because only the file is
                        // needed afterwards.
                        byte[] bytes = responseBody.bytes();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        String md5Hex = AppUtils.MD5(templateId);
                        MediaShareUtils.saveBitmapAsJpg(bitmap, md5Hex);
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        // Rebuilds the same path as getThemeFile, so the next share finds this
                        // file and skips the download.
                        String imagePath = Environment.getExternalStorageDirectory() + "/Paint By Number/";
                        File folder = new File(imagePath);
                        File file = new File(folder, md5Hex + ".jpg");
                        return file.getPath();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String path) {
                        if (isViewAttached()) {
                            getView().hideProgressBar();
                            MediaShareUtils.shareImageToWeChatTimeline(context, "", path, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().hideProgressBar();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().hideProgressBar();
                        }
                    }
                });
    }

    /**
     * Passes the image record to GreenDaoUtils to update its stored template entry.
     */
    public void saveImgInfo(ImgInfo imgInfo) {
        GreenDaoUtils.updateTemplate(imgInfo);
    }
}
