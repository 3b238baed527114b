/*
 * Hosts the community web page in a WebView built in code. It loads a signed URL built from stored
 * user info and exposes SocialJsApi to the page under the name tapColor. When the page asks to
 * paint a template that is missing locally, findThemeOrStoryTemplate searches theme details over
 * the network, then story details. It opens the first match or shows a toast, and every path
 * closes the loading dialog and clears the bridge's busy flag. A long press on an image downloads
 * it on a single-thread executor into external storage and hands the file to the media scanner.
 * Files that the page's file chooser picks return through onActivityResult, and onDestroy stops
 * the executor and the scanner and tears down the WebView.
 */
package com.obtetro.coloringbynumber.social;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.activity.StoryActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.fragment.BaseFragment;
import com.obtetro.coloringbynumber.jsonBean.StoryCover;
import com.obtetro.coloringbynumber.logIn.ServerUtil;
import com.obtetro.coloringbynumber.logIn.ServerConfig;
import com.obtetro.coloringbynumber.net.ApiClient;
import com.obtetro.coloringbynumber.net.ApiUrls;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.RxUtil;
import com.obtetro.coloringbynumber.view.LoadProgressDialogFg;
import com.paint.number.color.draw.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocialWebFragment extends BaseFragment implements View.OnClickListener, MediaScannerConnection.MediaScannerConnectionClient {

    /**
     * Argument keys written by newInstance and read back in initData.
     */
    public final static String ROUTER = "router";
    public static final String REASON = "reason";
    private WebView mWebView;
    private SocialJsApi mSocialJsApi;

    private MediaScannerConnection mMediaScannerConnection;
    /**
     * Parallel to mFileMimeTypes: index i pairs a saved file path with its MIME type. Both lists
     * are created together with the scanner in savePaintImg and are guarded by locking mFileName.
     */
    private ArrayList<String> mFileName;
    private ArrayList<String> mFileMimeTypes;

    private ProgressBar mProgress;
    private View errorView;

    /**
     * Overwritten by every theme or story detail request, so it holds whichever content URL was
     * requested last.
     */
    private String contentUrl;
    private LoadProgressDialogFg loadProgressDialogFg;

    /**
     * Carries toasts from the download thread to the main thread; onDestroy clears any that are
     * still queued.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * URLs that are queued or downloading, guarded by locking the list itself. An entry is added
     * in savePaintImg and removed in downloadImage's finally block, so a repeated long press on
     * the same image is ignored meanwhile.
     */
    private LinkedList<String> pendingImgNameList = new LinkedList<>();
    /**
     * One worker thread, so downloads run one at a time in submission order.
     */
    private ExecutorService mExecutors = Executors.newSingleThreadExecutor();

    /**
     * Sent with the CommunityIn event on each resume.
     */
    private int reason;
    /**
     * Passed to SocialJsApi.reportOpenType on each resume.
     */
    private int social_open_type;

    public static SocialWebFragment newInstance(String router, int reason) {

        Bundle args = new Bundle();
        args.putString(ROUTER, router);
        args.putInt(REASON, reason);

        SocialWebFragment fragment = new SocialWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_social;
    }

    /**
     * Loads the page only when arguments exist, then clears the first-enter flag that onResume
     * reports.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            initWeb(bundle.getString(ROUTER), bundle.getInt(REASON, 0));
            ServerConfig.setFirstEnterSocial(false);
        }
    }

    /**
     * The list holds one entry per story: the story's content URL when one of its pictures
     * matched, otherwise "". The first non-empty entry wins, so ["", "u2", "u3"] opens u2. When
     * every entry is empty a toast is shown. The dialog is hidden first, so it closes and busy
     * resets in both outcomes.
     */
    private void launchStoryOrToast(ArrayList list) throws Exception {
        hideFindTemplateDialog();
        for (int index = 0; index < list.size(); index++) {
            if (!TextUtils.isEmpty((CharSequence) list.get(index))) {
                hideFindTemplateDialog();
                StoryActivity.launch(mContext, (String) list.get(index));
                return;
            }
        }
        if (mContext != null) {
            Toast.makeText(mContext, "该模板暂未上线哦", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the page URL as the social base URL, then "/#/?", then key=value pairs. The TreeMap
     * sorts the keys, so the signature input and the query both run alphabetically: avatar, city,
     * device_id, game_id, nickname, open_type, router, sex, sign, union_id, version. The last
     * trailing "&" is dropped.
     */
    private String assembleUrlWithUserInfo(String rawUrl) {
        StringBuilder urlBuilder = new StringBuilder(ServerConfig.getSocialUrl());
        urlBuilder.append("/#/");
        TreeMap<String, Object> paramsMap = new TreeMap<>();
        paramsMap.put("device_id", AppUtils.getAndroidId(PaintByNumberApplication.getAppContext()));
        paramsMap.put("union_id", ServerConfig.getOpenId());
        paramsMap.put("sex", ServerConfig.getUserSex());
        paramsMap.put("open_type", ServerConfig.getUserOpenType());
        paramsMap.put("city", ServerConfig.getUserCity());
        paramsMap.put("game_id", "2");
        String nickName = ServerConfig.getNickName();
        if (TextUtils.isEmpty(nickName)) {
            // An empty nickname is sent as an empty value instead of being passed through
            // ServerUtil.encode.
            paramsMap.put("nickname", "");
        } else {
            paramsMap.put("nickname", ServerUtil.encode(nickName));
        }
        paramsMap.put("version", "1.0");
        try {
            // If encoding fails, router is left out of both the signature and the query.
            paramsMap.put("router", URLEncoder.encode(rawUrl, "utf-8"));
        } catch (Exception e) {
        }
        paramsMap.put("avatar", ServerConfig.getProfileUrl());
        // The signature is computed from the map before sign itself is added, so it covers every
        // other parameter.
        paramsMap.put("sign", ServerUtil.generateSign(paramsMap));
        urlBuilder.append("?");
        for (String key : paramsMap.keySet()) {
            try {
                String value = String.valueOf(paramsMap.get(key));
                // Only the query copy of avatar is URL-encoded; the value that was signed is the
                // raw one.
                if (key.equalsIgnoreCase("avatar")) {
                    value = URLEncoder.encode(value, "utf-8");
                }
                urlBuilder.append(key);
                urlBuilder.append("=");
                urlBuilder.append(value);
                urlBuilder.append("&");
            } catch (Exception e) {
                LogUtil.logWithTag("ABC==social", e.getMessage());
            }
        }
        urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        return urlBuilder.toString();
    }

    /**
     * Called from SocialJsApi when the local lookup fails. The discover response's theme list gets
     * the allowed newTheme entries, is sorted, and each theme's detail is fetched. Each detail is
     * mapped to its content URL if any picture name equals moduleId ignoring case, otherwise to
     * "". The results are collected into a list. flatMap merges the details as the requests
     * finish, so the list follows completion order, not sort order. Any error closes the dialog
     * with no toast.
     */
    public void findThemeOrStoryTemplate(String moduleId) {
        showFindTemplateDialog();
        ApiClient.getApiService().getDiscover(ApiUrls.discoverUrl)
                .flatMap(discoverBean -> {
                    List<ThemeBean> themeBeans = discoverBean.newTheme;
                    if (themeBeans != null && themeBeans.size() > 0) {
                        Iterator<ThemeBean> iterator = discoverBean.newTheme.iterator();
                        while (iterator.hasNext()) {
                            // A newTheme entry is dropped when its androidVersionCode is above
                            // 117: 118 is removed and 117 is kept.
                            int versionCode = 117;
                            int androidVersionCode = iterator.next().androidVersionCode;
                            if (versionCode < androidVersionCode) {
                                iterator.remove();
                            }
                        }
                        // Only when newTheme is non-empty; the merged list is then sorted by
                        // ThemeBean's natural order.
                        discoverBean.theme.addAll(discoverBean.newTheme);
                    }
                    Collections.sort(discoverBean.theme);
                    return Observable.fromIterable(discoverBean.theme);
                })
                .flatMap(themeBean -> loadThemeContent(themeBean))
                .map(x -> matchThemePic(moduleId, x))
                .collect(ArrayList::new, ArrayList::add)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> launchThemeOrFindStory(moduleId, list),
                        throwable -> onFindThemeError(throwable));
    }

    /**
     * The first non-empty entry opens that theme. When there is none, the story search starts and
     * the loading dialog stays up until it ends.
     */
    private void launchThemeOrFindStory(String
                                                moduleId, ArrayList list) throws Exception {
        for (int index = 0; index < list.size(); index++) {
            if (!TextUtils.isEmpty((CharSequence) list.get(index))) {
                hideFindTemplateDialog();
                ThemeActivity.launch(mContext, (String) list.get(index));
                return;
            }
        }
        findStoryTemplate(moduleId);
    }

    /**
     * Closes the dialog and resets busy so the page can send messages again; no message is shown.
     */
    private void onFindThemeError(Throwable throwable) throws Exception {
        hideFindTemplateDialog();
    }

    private void onFindStoryError(Throwable throwable) throws Exception {
        hideFindTemplateDialog();
    }

    /**
     * Same shape as the theme search, but over story covers. Each story detail gets the content
     * URL it was fetched from, so matchStoryPic can return it and launchStoryOrToast can open it.
     */
    private void findStoryTemplate(String moduleId) {
        ApiClient.getApiService().getStoryCover(ApiUrls.storyCoverUrl)
                .flatMap(storyCover -> Observable.fromIterable(storyCover.getStory()))
                .flatMap(new Function<StoryCover.StoryBean, ObservableSource<ThemeBean>>() {
                    @Override
                    public ObservableSource<ThemeBean> apply(StoryCover.StoryBean storyBean) throws Exception {
                        contentUrl = storyBean.getContent_url();
                        return ApiClient.getApiService().getStoryDetail(storyBean.getContent_url())
                                .map(detail -> { detail.content_url = storyBean.getContent_url(); return detail; });
                    }
                })
                .map(x -> matchStoryPic(moduleId, x))
                .collect(ArrayList::new, ArrayList::add)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> launchStoryOrToast(list),
                        throwable -> onFindStoryError(throwable));
    }

    /**
     * Returns "" instead of null on no match, because a null from RxJava 2's map would fail the
     * whole stream.
     */
    private String matchStoryPic(String moduleId, ThemeBean themeBean) throws Exception {
        if (themeBean.pic != null && themeBean.pic.size() > 0) {
            for (int picIndex = 0; picIndex < themeBean.pic.size(); picIndex++) {
                if (themeBean.pic.get(picIndex).getName().equalsIgnoreCase(moduleId)) {
                    return themeBean.content_url;
                }
            }
        }
        return "";
    }

    /**
     * Tags each detail with the URL it was fetched from, which is the value matchThemePic returns
     * on a match.
     */
    private ObservableSource<ThemeBean> loadThemeContent(ThemeBean themeBean) throws Exception {
        contentUrl = themeBean.content_url;
        return ApiClient.getApiService().getThemeDetail(themeBean.content_url)
                .map(detail -> { detail.content_url = themeBean.content_url; return detail; })
                .compose(RxUtil.nonNullTransformer());
    }

    /**
     * Returns the theme's content URL when any picture name equals moduleId ignoring case, else
     * "". The empty string keeps the stream alive, since RxJava 2 map rejects null.
     */
    private String matchThemePic(String moduleId, ThemeBean themeBean) throws Exception {
        if (themeBean.pic != null && themeBean.pic.size() > 0) {
            for (int picIndex = 0; picIndex < themeBean.pic.size(); picIndex++) {
                if (themeBean.pic.get(picIndex).getName().equalsIgnoreCase(moduleId)) {
                    return themeBean.content_url;
                }
            }
        }
        return "";
    }

    /**
     * Every end of the template search passes here, and resetBusy reopens the JavaScript bridge to
     * new messages.
     */
    private void hideFindTemplateDialog() {
        if (mSocialJsApi != null) {
            mSocialJsApi.resetBusy();
        }
        if (loadProgressDialogFg != null) {
            loadProgressDialogFg.dismiss();
        }
    }

    /**
     * The WebView is built with the application context and added at index 0 of web_root, so the
     * progress bar and error view, added later in the layout, draw above it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        View tryAgainView = contentView.findViewById(R.id.btn_try_again);
        tryAgainView.setOnClickListener(this);
        errorView = contentView.findViewById(R.id.error_view);
        RelativeLayout rootView = (RelativeLayout) contentView.findViewById(R.id.web_root);
        mProgress = (ProgressBar) contentView.findViewById(R.id.web_progress);
        ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView = new WebView(mContext.getApplicationContext());
        mWebView.setLayoutParams(param);

        mWebView.setLongClickable(true);
        mWebView.setOnLongClickListener(v -> onImageLongClick(v));

        rootView.addView(mWebView, 0);
        mSocialJsApi = new SocialJsApi(mWebView, getActivity(), this);
        // tapColor is the name under which the page's JavaScript reaches SocialJsApi's
        // @JavascriptInterface methods.
        mWebView.addJavascriptInterface(mSocialJsApi, "tapColor");
        WebSettings webSettings = mWebView.getSettings();
        // LOAD_NO_CACHE makes each load fetch from the network; DOM storage enables the page's
        // localStorage and sessionStorage.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                mProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures from the community page's own host show the error view; errors on
                // other hosts' resources are ignored. The view is hidden again only by the
                // try-again button.
                if ("social.example".equalsIgnoreCase(request.getUrl().getHost())) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if ("social.example".equalsIgnoreCase(request.getUrl().getHost())) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The callback is kept for onActivityResult. Returning true tells the WebView that
                // the app will deliver a result through it.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        });
    }

    private ValueCallback<Uri> uploadMessage;
    /**
     * Set by onShowFileChooser and nulled after one delivery, since the WebView accepts a single
     * answer per chooser.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * Only chooser results are handled. When neither callback is waiting, nothing happens. The
     * array callback takes priority, and a cancel or missing intent yields null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * Returns null when the result is not OK, which the WebView treats as a cancelled pick. When
     * both ClipData and a data string are present, the data string wins: three clip items plus a
     * data string give a single Uri.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Calls requestSkipSplashAd(true) on a hosting TemplateActivity before leaving the app, then
     * offers any app that can open image content.
     */
    private void openImageChooserActivity() {
        if (getActivity() instanceof TemplateActivity) {
            ((TemplateActivity) getActivity()).requestSkipSplashAd(true);
        }
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Only a press on an image is consumed; for IMAGE_TYPE the extra is the image URL. Returning
     * false leaves other long presses to the WebView.
     */
    private boolean onImageLongClick(View v) {
        WebView.HitTestResult result = mWebView.getHitTestResult();
        if (null == result) {
            return false;
        }
        int type = result.getType();
        if (type == WebView.HitTestResult.IMAGE_TYPE) {
            savePaintImg(result.getExtra());
            return true;
        }
        return false;
    }

    private void showSaveSuccessToast() {
        if (mContext != null) {
            Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveImg(String url) {
        mExecutors.execute(() -> downloadImage(url));
    }

    /**
     * Without write permission it only requests it and drops this press, so the user must
     * long-press again after granting. A URL already pending is ignored. The scanner and its path
     * lists are created on the first save.
     */
    private void savePaintImg(final String url) {

        if (getActivity() != null) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                return;
            }
            synchronized (pendingImgNameList) {
                if (pendingImgNameList.contains(url)) {
                    return;
                }
            }
            if (mMediaScannerConnection == null) {
                mMediaScannerConnection = new MediaScannerConnection(getActivity(), this);
                mFileName = new ArrayList<>();
                mFileMimeTypes = new ArrayList<>();
            }
            synchronized (pendingImgNameList) {
                pendingImgNameList.add(url);
            }
            saveImg(url);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_try_again:
                // isInit guards against a reload before the page was first set up.
                if (mWebView != null && isInit) {
                    errorView.setVisibility(View.GONE);
                    mWebView.reload();
                }
                break;
        }
    }

    /**
     * A new dialog instance is created on each search, and hideFindTemplateDialog dismisses the
     * latest one.
     */
    private void showFindTemplateDialog() {
        loadProgressDialogFg = LoadProgressDialogFg.newInstance();
        loadProgressDialogFg.show(getChildFragmentManager(), "loadProgressDialog");
    }

    /**
     * Runs on the single-thread executor, so downloads happen one at a time, in long-press order.
     * Any exception ends the attempt with a failure toast, and only HTTP 200 writes a file.
     */
    private void downloadImage(String url) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            connection.connect();
            int status = connection.getResponseCode();
            if (status == 200) {
                // A URL with no path segment gives a null name, and new File(baseDir, null)
                // throws, which ends in the failure toast.
                String fileName = Uri.parse(url).getLastPathSegment();
                inputStream = connection.getInputStream();
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "微社区" + File.separator);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File baseDir = file;
                file = new File(baseDir, fileName);
                // Writes nothing, and shows no toast, when the resolved file would land outside
                // the folder, for example with a name like "../x".
                if (!file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                    inputStream.close();
                    return;
                }
                outputStream = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int l;
                // read returns -1 at end of stream, which ends the loop.
                while ((l = inputStream.read(buf)) > 0) {
                    outputStream.write(buf, 0, l);
                }
                outputStream.flush();
                inputStream.close();
                outputStream.close();

                // The path is queued before scanFile, so if the scanner is still connecting,
                // onMediaScannerConnected scans it. Every file is tagged image/jpeg whatever its
                // content.
                synchronized (mFileName) {
                    mFileName.add(file.getAbsolutePath());
                    mFileMimeTypes.add("image/jpeg");
                }

                scanFile(file.getAbsolutePath(), "image/jpeg");
                if (mHandler != null) {
                    mHandler.post(() -> showSaveSuccessToast());
                }
            }
        } catch (Exception e) {
            LogUtil.logWithTag("ABC==social", String.valueOf(e.getMessage()));
            if (mHandler != null) {
                mHandler.post(() -> {
                    if (mContext != null) {
                        Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } finally {
            AppUtils.closeQuietly(inputStream);
            AppUtils.closeQuietly(outputStream);
            if (connection != null) {
                connection.disconnect();
            }
            // Runs on every outcome, including a non-200 status, so the same image can be saved
            // again later.
            synchronized (pendingImgNameList) {
                pendingImgNameList.remove(url);
            }
        }
    }

    /**
     * shutdown lets a download already running finish but accepts no new ones. The WebView is
     * blanked, detached and destroyed, and queued toasts are dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!mExecutors.isShutdown()) {
            mExecutors.shutdown();
        }
        if (mMediaScannerConnection != null && mMediaScannerConnection.isConnected()) {
            mMediaScannerConnection.disconnect();
        }
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean needLazyInit() {
        return false;
    }

    @Override
    public void onMediaScannerConnected() {

        // Scans every path queued while the connection was being made.
        synchronized (mFileName) {
            for (int i = 0; i < mFileName.size(); i++) {
                if (mFileMimeTypes != null) {
                    mMediaScannerConnection.scanFile(mFileName.get(i), mFileMimeTypes.get(i));
                }
            }
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Clears both lists on each completion, so a path stays queued only until a scan finishes.
        synchronized (mFileName) {
            mFileName.clear();
            mFileMimeTypes.clear();
        }
    }

    /**
     * When disconnected, it only connects and relies on onMediaScannerConnected to scan the queued
     * paths; when already connected, it scans directly.
     */
    public void scanFile(String path, String mimeType) {
        if (mMediaScannerConnection != null) {
            if (!mMediaScannerConnection.isConnected()) {
                mMediaScannerConnection.connect();
            } else {
                mMediaScannerConnection.scanFile(path, mimeType);
            }
        }
    }

    /**
     * Works only after setup with a live WebView. It rebuilds the signed URL from the current
     * stored user info and loads it through SocialJsApi.loadPageUrl.
     */
    public void reloadUrl(String router, int reason) {
        if (mWebView != null) {
            if (isInit) {
                this.reason = reason;
                if (mSocialJsApi != null) {
                    String url = assembleUrlWithUserInfo(router);
                    LogUtil.logWithTag("XY===", "reloadUrl_web_url=" + url);
                    mSocialJsApi.loadPageUrl(url);
                }
            }
        }
    }

    /**
     * mWebView must already exist from initView, since it is used without a null check.
     */
    private void initWeb(String router, int reason) {
        this.reason = reason;
        String url = assembleUrlWithUserInfo(router);
        LogUtil.logWithTag("XY===", "initWeb_web_url=" + url);
        mWebView.loadUrl(url);
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setSocial_open_type(int social_open_type) {
        LogUtil.logWithTag("ABC==think==exception==", "CommunityIn==setSocial_open_type===" + social_open_type);
        this.social_open_type = social_open_type;
    }

    /**
     * Reports the open type through the bridge and tracks CommunityIn with the uid, the
     * first-enter flag and reason on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mSocialJsApi != null) {
            mSocialJsApi.reportOpenType(social_open_type);
        }
        EventUtils.track(mContext, "CommunityIn", "user", ServerConfig.getUid(), "isFirst", ServerConfig.isFirstEnterSocial(), "reason", reason);
    }

    @Override
    public void scrollToTop() {

    }
}
