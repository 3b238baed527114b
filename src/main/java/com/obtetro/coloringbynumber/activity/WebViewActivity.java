/*
 * Full-screen in-app browser. launch passes a URL in the url extra, and onCreate builds a WebView
 * in code, loads that URL and shows a progress bar between page start and page finish. Links are
 * routed either inside the WebView or to other apps, and onDestroy empties and detaches the
 * WebView before destroying it.
 */
package com.obtetro.coloringbynumber.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.paint.number.color.draw.R;

public class WebViewActivity extends AppCompatActivity {

    public static final String URL = "url";

    private WebView mWebView;
    private ProgressBar mProgress;

    private void onBackClick(View view) {
        finish();
    }

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        RelativeLayout webRoot = findViewById(R.id.web_root);

        mProgress = findViewById(R.id.web_progress);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mWebView = new WebView(getApplicationContext());
        mWebView.setLayoutParams(lp);
        // Index 0 makes the WebView the first child of the root, so the progress bar and back
        // button from the layout draw over it.
        webRoot.addView(mWebView, 0);

        String url = getIntent().getStringExtra(URL);
        mWebView.loadUrl(url);

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);    // 设置与Js交互
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);    // 优先使用缓存
        mWebSettings.setDomStorageEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                //从WebView中跳转到外部链接：(下载、应用商店等)
                try {
                    // Links ending in .apk open with ACTION_VIEW in a new task, http and https
                    // links stay in this WebView, and any other scheme is handed to whatever app
                    // handles it.
                    if (url.endsWith(".apk")) {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                    } else {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                    // Returning true in every case, the catch included, means the WebView never
                    // loads the original request itself; errors such as having no app for a scheme
                    // are swallowed.
                    return true;
                } catch (Exception e) {
                    //用于跳转外部链接失败，应用未安装等问题
                    return true;
                }
            }
        });

        findViewById(R.id.id_back).setOnClickListener(this::onBackClick);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loads an empty page and clears history, then removes the view from its parent before
            // destroy, so the page's content is released first.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
            super.onDestroy();
        }
    }
}
