/*
 * Loads picture templates from the backend into the local database and keeps them current. A first
 * load goes through fetchServerInitData, which downloads a gzip archive, unpacks it to JSON and
 * hands the parsed ServerBean to saveServerData. Later loads use fetchPatchData, which sends the
 * stored latest timestamp and saves only the returned batch. Both paths share GameConfig's latest
 * timestamp: saveServerData reads it to decide whether this is the first import and then advances
 * it. The patch path also tops up short batches with older templates and, during a user's first
 * seven days, inserts a per-day template list, while fetchNewbiePics adds templates from a
 * separate endpoint.
 */
package com.obtetro.coloringbynumber.server;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.database.BaseResponse;
import com.obtetro.coloringbynumber.database.DataInitBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.ServerBean;
import com.obtetro.coloringbynumber.fragment.templateMainFragment.LoadCallback;
import com.obtetro.coloringbynumber.net.ApiClient;
import com.obtetro.coloringbynumber.constants.SaleType;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.PaintLyLog;
import com.obtetro.coloringbynumber.tools.RxUtil;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.DateUtilsKt;
import com.obtetro.coloringbynumber.tools.GameConfig;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import okhttp3.ResponseBody;

/**
 * Holds only static members, so every method shares the static date format and the GameConfig and
 * PaintPrefs state.
 */
public class ServerDataManager {

    /**
     * Passed as one of the fixed request parameters of both backend calls.
     */
    private static final String EMPTY = "";
    private static final String TAG = "ServerDataManger";

    /**
     * Base for the init and resource endpoints below; the newbie picture request uses its own full
     * address.
     */
    private static final String HOST = "http://app.coloring.example";
    private static final String INIT_URL = HOST + "/api/base/paintly/init";
    private static final String RESOURCE_URL = HOST + "/api/base/paintly/resource";

    /**
     * Shared by updateIsNew across the io threads that call it, which is why every parse holds its
     * lock, since SimpleDateFormat keeps mutable parse state.
     */
    @SuppressLint("ConstantLocale")
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * 根据生效日期判断图片是否最新
     * 获取当前时间24小时内生效的图片
     */
    public static void updateIsNew(ImgInfo imgInfo) {
        // A null record is left untouched.
        if (imgInfo == null) {
            return;
        }

        // Only the first ten characters (the yyyy-MM-dd part) are parsed, so the date resolves to
        // local midnight, and the record counts as new when that midnight is no more than 24 hours
        // before now. Today's or a future date is therefore new, while yesterday's midnight lies
        // at least 24 hours back and is new only at the exact instant of midnight.
        long currentTime = System.currentTimeMillis();
        // An empty active time leaves isNew as it was; a string under ten characters or one that
        // fails to parse throws inside the try and likewise changes nothing.
        if (!TextUtils.isEmpty(imgInfo.getActiveTime())) {
            try {
                Date activeDate;
                synchronized (DATE_FORMAT) {
                    activeDate = DATE_FORMAT.parse(imgInfo.getActiveTime().substring(0, 10));
                }
                if (activeDate != null) {
                    if (activeDate.getTime() >= (currentTime - 24 * 60 * 60 * 1000)) {
                        imgInfo.setIsNew(1);
                    } else {
                        imgInfo.setIsNew(0);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 对压缩包 进行解压 返回初始化文件的字符完整路径
     *
     * @param file 压缩包文件
     * @return 初始化文件的名称
     */
    private static String gunzipToInitFile(File file) throws Exception {
        // Opened before the try so that, if the GZIPInputStream constructor throws on a non-gzip
        // header, the finally block still closes this stream directly.
        FileInputStream fis = new FileInputStream(file);
        GZIPInputStream in = null;
        // The unpacked JSON always goes to the same file in the app's files directory, overwriting
        // the previous one.
        String initFileName = AppUtils.getApplication().getFilesDir().getAbsolutePath() + File.separator + "init1.json";
        FileOutputStream out = null;

        try {
            in = new GZIPInputStream(fis);
            out = new FileOutputStream(initFileName);
            byte[] buffer = new byte[2048];
            int offset;
            while ((offset = in.read(buffer)) != -1) {
                out.write(buffer, 0, offset);
            }
        } finally {
            // Closing the GZIP stream also closes the file stream under it; the nested finally
            // makes sure the output file is closed even when closing the input throws.
            try {
                if (in != null) {
                    in.close();
                } else {
                    fis.close();
                }
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
        // Reached only when unpacking and closing succeeded, so a failed archive stays on disk
        // until the next download overwrites it.
        file.delete();

        return initFileName;
    }

    /**
     * 拉取神仙后台的最新数据
     */
    public static void fetchPatchData(final LoadCallback loadCallback, String paintVersion, long
            latestTimestamp) {
        LogUtil.logWithTag("okhttp", "getPatchData");
        final String ts = String.valueOf(System.currentTimeMillis());
        // Asks the resource endpoint for changes since latestTimestamp; observeOn moves the map
        // and the observer onto the io scheduler, so database work and the callbacks run there
        // rather than on the main thread.
        ApiClient.getApiService()
                .getServer(
                        RESOURCE_URL,
                        paintVersion, latestTimestamp,
                        "Android", "com.paint.number.color.draw", "1.1.7", "paintly", EMPTY, ts
                )
                .compose(RxUtil.responseDataTransformer())
                .observeOn(Schedulers.io())
                .map(new Function<ServerBean, ServerBean>() {
                    @Override
                    public ServerBean apply(ServerBean serverBean) throws Exception {
                        PaintLyLog.logDebug(TAG, "new template size = " + serverBean.getTemplate().size() +
                                " thread = " + Thread.currentThread().getName());
                        // Days since first install choose the branch: past day six the batch is
                        // topped up with older templates, while days zero to six may receive the
                        // seven-day new-user list.
                        int newUserSevenDay = DateUtilsKt.daysSince(PaintPrefs.getFirstInstallTime(AppUtils.getApplication()));
                        if (newUserSevenDay > 6) {
                            reuseOldTemplates(serverBean);
                        }
                        // Runs after reuseOldTemplates and before the new-user insert, so this
                        // batch has been saved, and the stored timestamp advanced, before the
                        // seven-day templates are looked up by name.
                        saveServerData(serverBean);
                        insertNewUserSevenDayTemplates(newUserSevenDay, serverBean);
                        return serverBean;
                    }
                })
                .subscribe(new Observer<ServerBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ServerBean serverBean) {
                        LogUtil.logWithTag("okhttp==patch==onNext", "dataModify==" + serverBean.checkDataModified() +
                                "==timeStamp==" + serverBean.getLatestTimestamp());
                        // Stores the timestamp again after saveServerData has already set it.
                        GameConfig.setLatestTimestamp(serverBean.getLatestTimestamp());
                        if (loadCallback != null) {
                            // The very first patch result always reports success and clears the
                            // flag; after that, success is reported only if the server says data
                            // changed or the seven-day insert forced a refresh, and otherwise the
                            // callback is not called at all.
                            if (GameConfig.isFirstInitServerRes()) {
                                GameConfig.setFirstInitServerRes(false);
                                loadCallback.onSuccess();
                            } else if (serverBean.checkDataModified() || serverBean.isNewUserForceRefresh()) {
                                loadCallback.onSuccess();
                            }
                        }
                    }

                    // Network, unwrapping and save errors all end here; unlike the init path, no
                    // toast is shown.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logWithTag("okhttp==patch==onError", e.getMessage());
                        if (loadCallback != null) {
                            loadCallback.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 拉取神仙后台数据
     */
    public static void fetchServerInitData(final LoadCallback loadCallback, String version) {
        LogUtil.logWithTag("okhttp", "getServerInitData=" + System.currentTimeMillis());
        final String ts = String.valueOf(System.currentTimeMillis());
        // The init response yields a DataInitBean whose resource URL is downloaded, written to
        // disk, checked, unpacked and parsed into a ServerBean, which is then saved; subscribeOn
        // puts the whole chain on the io scheduler and only the observer runs on the main thread.
        ApiClient.getApiService()
                .getDataInit(
                        INIT_URL,
                        version,
                        "Android", "com.paint.number.color.draw", "1.1.7", "paintly", EMPTY, ts
                )
                .compose(RxUtil.responseDataOnlyTransformer())
                .flatMap(new Function<DataInitBean, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(DataInitBean initDataBean) {
                        // The download depends on the first response, hence flatMap rather than
                        // map.
                        return ApiClient.getApiService().downloadFile(initDataBean.getResourceUrl());
                    }
                })
                .map(new Function<ResponseBody, ServerBean>() {
                    @Override
                    public ServerBean apply(ResponseBody response) throws Exception {
                        LogUtil.logWithTag("okhttp==init==onNext", "downLoadStart=" + System.currentTimeMillis());
                        // A value of -1 means the server gave no length, in which case the size
                        // check below is skipped.
                        long length = response.contentLength();
                        InputStream is = response.byteStream();
                        FileOutputStream fos = null;
                        try {
                            // openFileOutput writes the file named "init" in the app's private
                            // files directory, the same path the check below rebuilds, replacing
                            // any earlier copy.
                            fos = AppUtils.getApplication().openFileOutput("init", Context.MODE_PRIVATE);
                            byte[] buf = new byte[1024];
                            int ch;
                            while ((ch = is.read(buf)) != -1) {
                                fos.write(buf, 0, ch);
                            }
                        } finally {
                            // The response is closed even if opening or writing the file fails.
                            response.close();
                            if (fos != null) {
                                fos.close();
                            }
                        }

                        // 先校验压缩包文件是否正确下载
                        File zipFile = new File(AppUtils.getApplication().getFilesDir().getAbsolutePath() + File.separator + "init");
                        // Example: a declared length of 5000 bytes with 4200 written raises the
                        // error and the chain goes to onError before unpacking.
                        if (length != -1 && zipFile.length() != length) {
                            throw new RuntimeException("downLoad failed size not match");
                        }

                        // 再尝试对文件进行解压
                        String path = gunzipToInitFile(zipFile);
                        if (TextUtils.isEmpty(path)) {
                            throw new RuntimeException("initialization file not found");
                        }

                        Gson gson = new Gson();
                        FileReader reader = new FileReader(path);
                        BaseResponse<ServerBean> responseBean;
                        try {
                            // The file holds the whole response envelope and only its data part is
                            // passed on; the reader is closed whether or not parsing throws.
                            responseBean = gson.fromJson(reader, new TypeToken<BaseResponse<ServerBean>>() {
                            }.getType());
                        } finally {
                            reader.close();
                        }
                        LogUtil.logWithTag("okhttp==init==onNext", "downLoadEnd=" + System.currentTimeMillis());
                        return responseBean.data;
                    }
                })
                .map(new Function<ServerBean, ServerBean>() {
                    @Override
                    public ServerBean apply(ServerBean serverBean) {
                        LogUtil.logWithTag("okhttp==init==onNext", "insert=" + System.currentTimeMillis());
                        // If the stored timestamp is still zero, saveServerData treats this batch
                        // as the first import.
                        saveServerData(serverBean);
                        return serverBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Success is reported for every parsed init result, unlike the patch path.
                    @Override
                    public void onNext(ServerBean serverBean) {
                        LogUtil.logWithTag("okhttp==init==onNext", "curTime=" + (System.currentTimeMillis() + "_" + serverBean.getLatestTimestamp()));
                        if (loadCallback != null) {
                            loadCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logWithTag("okhttp==init==onError", e.getMessage());
                        // Any failure in the chain, including a size mismatch or a bad archive,
                        // shows this long toast before onFail.
                        Toast.makeText(AppUtils.getApplication(),"无可用网络,设置网络连接获取更多精美图片!",Toast.LENGTH_LONG).show();
                        if (loadCallback != null) {
                            loadCallback.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取最新图片接口
     */
    public static void fetchNewbiePics(final LoadCallback loadCallback, String language, String currency) {
        LogUtil.logWithTag("okhttp", "getNewBiePic");
        // Requests the newbie picture list with both numeric arguments set to zero; the list is
        // filtered and inserted on the io scheduler, and the observer runs on the main thread.
        ApiClient.getApiService()
                .getImgInfoList("http://api.inland.coloring.example/api/material/place/update", 0, 0, language, currency)
                .compose(RxUtil.responseDataOnlyTransformer())
                .map(new Function<List<ImgInfo>, Integer>() {
                    @Override
                    public Integer apply(List<ImgInfo> imgInfos) throws Exception {
                        // A null or empty list skips the insert and leaves the new-user flag set,
                        // but 1 is still emitted so the observer reports success.
                        if (imgInfos != null && imgInfos.size() > 0) {
                            List<ImgInfo> updateList = new LinkedList<>();
                            // Reverses the server order in place, so records are inserted
                            // last-to-first.
                            Collections.reverse(imgInfos);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
                            long timeStamp = System.currentTimeMillis();//获取当前时间戳
                            sdf.format(timeStamp);

                            GameConfig.getInstallMillis();
                            for (ImgInfo info : imgInfos) {
                                // Templates whose name is already stored are skipped, so existing
                                // records are not overwritten.
                                if (GreenDaoUtils.queryTemplate(info.getName()) == null) {
                                    info.setSaleType(SaleType.DEFAULT);
                                    // Weight comes from the server's sequence value, the sale type
                                    // and type id are fixed defaults, and isNew follows the active
                                    // date.
                                    info.setWeight(info.getSequence());
                                    info.setTypeId("type_0");

                                    updateIsNew(info);
                                    updateList.add(info);
                                }
                            }
                            // Cleared whenever at least one picture came back, even if all were
                            // already stored.
                            GameConfig.setNewUserForNewPicInterface(false);
                            GreenDaoUtils.insertTemplate(updateList);
                        }

                        return 1;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer s) {
                        // Marks the newbie pictures as initialised before the callback fires.
                        GameConfig.setInitNewBiePic(true);
                        if (loadCallback != null) {
                            loadCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logWithTag("okhttp==newbie", e.getMessage());
                        if (loadCallback != null) {
                            loadCallback.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 将ServerBean的内容转换为数据库对应的实体
     */
    public static void saveServerData(ServerBean serverBean) {
        // A first import is detected by a stored latest timestamp of zero, and the same flag goes
        // to all four sync steps.
        boolean isFistInit = GameConfig.getLatestTimestamp() == 0;

        // Templates, languages, relations and categories are saved in this order, each by its own
        // sync class.
        TemplateSync.saveTemplates(serverBean.getTemplate(), isFistInit);

        LanguageSync.saveLanguages(serverBean.getLanguage(), isFistInit);

        RelationSync.saveRelations(serverBean.getRelation(), isFistInit);
        CategorySync.saveCategories(serverBean.getCategory(), isFistInit);
        // Advancing the timestamp last means that if a sync step throws, the next fetch still asks
        // from the old timestamp.
        GameConfig.setLatestTimestamp(serverBean.getLatestTimestamp());
    }

    /**
     * Per-day template config, looked up first in the files directory and then in assets.
     */
    private static final String NEW_USER_SEVEN_DAY = "new_user_seven_day.json";

    /**
     * 根据天数获取模板配置
     */
    static void insertNewUserSevenDayTemplates(int newUserSevenDay, ServerBean serverBean) throws IOException {
        PaintLyLog.logDebug(TAG, "newUserSevenDayTemplate" + " day = " + newUserSevenDay);

        // Only days zero to six are handled; outside that range nothing is stored or changed.
        if (newUserSevenDay < 0 || newUserSevenDay > 6) {
            return;
        }

        // The stored value is the last handled day plus one, so each day runs at most once.
        // Example: after day 2 it holds 3; another fetch on day 2 finds 3 >= 3 and returns, while
        // on day 3 it finds 3 < 4 and continues.
        int spNewUserSevenDay = PaintPrefs.getNewUserSevenDay(AppUtils.getApplication());

        PaintLyLog.logDebug(TAG, "newUserSevenDayTemplate" + " spDay = " + spNewUserSevenDay);
        if (spNewUserSevenDay >= newUserSevenDay + 1){
            return;
        }

        // Set before any insert, so the patch observer reports success on this fetch even if
        // nothing ends up inserted.
        serverBean.setNewUserForceRefresh(true);

        String fileName = PaintByNumberApplication
                .getInstance().getFilesDir().getAbsolutePath() + File.separator + NEW_USER_SEVEN_DAY;

        ArrayList<ArrayList<String>> templateList;

        File file = new File(fileName);
        // A copy in the files directory takes precedence over the bundled asset; both parse to a
        // list of days, each a list of template names.
        if (file.exists()) {
            // 本地目录存在下载的json
            String configStr = AppUtils.readFileAsString(file.getAbsolutePath());
            templateList = new Gson().fromJson(configStr,
                    new TypeToken<ArrayList<ArrayList<String>>>() {
                    }.getType());
        } else {
            // 本地目录不存在 从assets中读取
            String configStr = AppUtils.readAssetAsString(AppUtils.getApplication(), NEW_USER_SEVEN_DAY);
            templateList = new Gson().fromJson(configStr,
                    new TypeToken<ArrayList<ArrayList<String>>>() {
                    }.getType());
        }

        // If the config has no entry for this day nothing is inserted, but the day is still
        // recorded as done below.
        if (templateList.size() > newUserSevenDay) {

            ArrayList<String> list = templateList.get(newUserSevenDay);

            PaintLyLog.logDebug(TAG, "list = " + list.size());

            List<ImgInfo> newUserTemplateList = new LinkedList<>();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            long timeStamp = System.currentTimeMillis();//获取当前时间戳

            for (int i = 0; i < list.size(); i++) {
                // Only names already present in the database are used; missing ones are skipped.
                ImgInfo tmp = GreenDaoUtils.queryTemplate(list.get(i));
                if (tmp != null) {
                    tmp.setSaleType(SaleType.DEFAULT);
                    tmp.setTypeId("type_0");

                    // Active times step back one second per position: with three names, the first
                    // gets now, the second now minus 1 s and the third now minus 2 s, keeping
                    // their config order in time. Unless these seconds cross midnight, each date
                    // is today, so updateIsNew marks them new.
                    long time = timeStamp - i * 1000L;

                    tmp.setActiveTime(sdf.format(time));

                    updateIsNew(tmp);
                    newUserTemplateList.add(tmp);
                }
            }

            PaintLyLog.logDebug(TAG, "day = " + newUserSevenDay + " 新用户数据总数 = " + newUserTemplateList.size());
            // insertTemplate receives only the records that were found, and is skipped when none
            // were.
            if (!newUserTemplateList.isEmpty()) {
                for (int i = 0; i < newUserTemplateList.size(); i++) {
                    ImgInfo tmp = newUserTemplateList.get(i);

                    PaintLyLog.logDebug(TAG, "day = " + newUserSevenDay + " 新用户数据 = " + tmp.getName() +
                            " time = " + tmp.getActiveTime());
                }

                GreenDaoUtils.insertTemplate(newUserTemplateList);
            }
        }

        // Recorded whether or not anything was inserted.
        PaintPrefs.setNewUserSevenDay(AppUtils.getApplication(), newUserSevenDay + 1);
    }

    /**
     * 在最新图片目录 数据不足6张 则从二手仓库中补齐
     */
    public static void reuseOldTemplates(ServerBean serverBean) {

        // Only batches of one to five templates are topped up; an empty batch means nothing new
        // arrived, and six or more need no filling.
        if (serverBean.getTemplate().size() >= 6) {
            return;
        }

        if (serverBean.getTemplate().size() <= 0) { //没有新数据写入时 !
            return;
        }

        PaintLyLog.logDebug(TAG, "reuseOldPic");

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        // Defaults to 90 to 180 days back; the stored range reads "from,to" in days. Because to is
        // parsed before from and reset in the catch, any failure to read or parse leaves both
        // bounds at these defaults.
        long from = 90;
        long to = 180;
        try {
            String temp = PaintPrefs.getReuseOldTemplateDayRange();
            String[] day = temp.split(",");
            to = Long.parseLong(day[1]);
            from = Long.parseLong(day[0]);
        } catch (Exception ignored) {
            to = 180;
        }
        // fromDay is the older bound (now minus to days) and toDay the newer one, so d1 precedes
        // d2; with the defaults that is 180 to 90 days ago. Multiplying by the long day count
        // keeps the product in long arithmetic.
        long fromDay = System.currentTimeMillis() - 24 * 60 * 60 * 1000 * to;
        long toDay = System.currentTimeMillis() - 24 * 60 * 60 * 1000 * from;
        String d1 = format.format(fromDay);
        String d2 = format.format(toDay);

        // The configured target minus what arrived: a target of 6 with 4 new templates asks for 2
        // old ones.
        int count = PaintPrefs.getReuseOldTemplateCount() - serverBean.getTemplate().size();

        // Reused templates continue after the last template in the batch: if its weight is 10, two
        // reused ones get 11 and 12.
        int weight = serverBean.getTemplate().get(serverBean.getTemplate().size() - 1).getWeight();

        List<ImgInfo> list = GreenDaoUtils.queryTemplateOldPic(d1, d2, count);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                weight++;
                list.get(i).setWeight(weight);
                // Each reused record also takes that last template's active time and is flagged
                // new, so it sits with the fresh batch.
                list.get(i).setActiveTime(serverBean.getTemplate().get(serverBean.getTemplate().size() - 1).getActiveTime());
                list.get(i).setIsNew(1);
            }

            // Existing records are updated in place; nothing is inserted here.
            GreenDaoUtils.updateTemplate(list);
        }
    }
}
