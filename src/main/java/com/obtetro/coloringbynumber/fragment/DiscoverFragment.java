/*
 * Loads the discover feed from the API, merges its new-theme list into the main theme list and
 * shows the result in a RecyclerView. A successful response drops new themes whose version code is
 * too high, sorts the themes, clears isNew for ids saved in preferences, and sets the adapter the
 * first time. When a request fails, the error view appears and its retry button calls initData
 * again. Tapping an item saves its id in the seen list and opens the theme screen, and onDestroy
 * disposes the last request's subscription.
 */
package com.obtetro.coloringbynumber.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.adapter.AdapterDiscover;
import com.obtetro.coloringbynumber.database.DiscoverBean;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.net.ApiClient;
import com.obtetro.coloringbynumber.net.ApiUrls;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.paint.number.color.draw.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DiscoverFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private ConstraintLayout mPb;
    private ConstraintLayout mErrorView;
    private RecyclerView mRecyclerView;

    private AdapterDiscover mAdapter;

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    /**
     * Holds the subscription of the latest request; a retry overwrites it, so onDestroy disposes
     * only the most recent one.
     */
    private Disposable disposable;
    @Override
    protected void initView() {
        mErrorView = contentView.findViewById(R.id.error_view);
        Button retryButton = contentView.findViewById(R.id.btn_try_again);
        mPb = contentView.findViewById(R.id.loading_view);

        mRecyclerView = contentView.findViewById(R.id.discover_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        retryButton.setOnClickListener(this::retryLoad);
    }

    private void retryLoad(View view) {
        // The error view is hidden before initData shows the loading view again.
        EventUtils.track(mContext, "network_retry", "location", "discover");
        hideErrorView();
        initData();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initData() {
        mPb.setVisibility(View.VISIBLE);
        EventUtils.track(AppUtils.getApplication(), "network_start", "resource", "discover");
        // Captured by the observer to measure the request time; 2500 ms elapsed gives a tracked
        // duration of "2", because the integer division drops the fraction.
        long startTime = System.currentTimeMillis();

        // The request runs on the io scheduler and the callbacks run on the main thread, because
        // they change view visibility.
        ApiClient.getApiService()
                .getDiscover(ApiUrls.discoverUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DiscoverBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(DiscoverBean discoverBean1) {
                        long endTime = System.currentTimeMillis();
                        long duration = (endTime - startTime) / 1000;
                        EventUtils.track(AppUtils.getApplication(), "network_success", "resource", "discover", "duration", String.valueOf(duration));
                        mPb.setVisibility(View.GONE);
                        hideErrorView();

                        List<ThemeBean> list = discoverBean1.newTheme;

                        if(list != null && list.size() > 0){
                            // Elements are removed through the iterator so the list can change
                            // during the loop; with version codes 100, 117 and 118, only 100 and
                            // 117 are kept.
                            Iterator<ThemeBean> i = discoverBean1.newTheme.iterator();
                            while (i.hasNext()){
                                ThemeBean themeBean = i.next();

                                // drop themes that need a newer app version
                                if(117 < themeBean.androidVersionCode){
                                    i.remove();
                                }
                            }
                            // The remaining new themes are appended to the main theme list, which
                            // must not be null here.
                            discoverBean1.theme.addAll(discoverBean1.newTheme);
                        }

                        // ThemeBean's own ordering decides where the merged themes end up, so they
                        // are not simply left at the end.
                        Collections.sort(discoverBean1.theme);

                        initAdapter(discoverBean1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() can be null and is tracked as it is.
                        EventUtils.track(AppUtils.getApplication(), "network_failure", "reason", e.getMessage(), "resource", "discover");
                        mPb.setVisibility(View.GONE);
                        showErrorView();

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void showErrorView() {
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the new badge of each theme whose id is already in the saved seen list.
     */
    private void initAdapter(DiscoverBean discoverBean) {
        List<ThemeBean> themeBeans = discoverBean.theme;

        List<String> newThemeJsonL = null;

        if (themeBeans != null && themeBeans.size() > 0) {
            newThemeJsonL = getNewThemeData();

            if (!newThemeJsonL.isEmpty()) {
                for (int i = 0; i < discoverBean.theme.size(); i++) {
                    if (discoverBean.theme.get(i).isNew
                            && newThemeJsonL.contains(discoverBean.theme.get(i).id)) {
                        discoverBean.theme.get(i).isNew = false;
                    }
                }
            }
        }

        // The adapter is created only once, so later responses do not replace the list it was
        // given.
        if (mAdapter == null) {
            mAdapter = new AdapterDiscover(discoverBean.theme);
            mRecyclerView.setAdapter(mAdapter);
        }

        mAdapter.setOnItemClickListener(this);
    }

    /**
     * Returns a new empty ArrayList when nothing is saved; otherwise it returns the list Gson
     * parses from the saved JSON array of ids.
     */
    private List<String> getNewThemeData() {
        String newThemeJson = PaintPrefs.getNewThemeJson(mContext);
        List<String> newThemeJsonL = new ArrayList<>();

        if (!TextUtils.isEmpty(newThemeJson)) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            newThemeJsonL = gson.fromJson(newThemeJson, listType);
        }
        return  newThemeJsonL;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ThemeBean item = (ThemeBean) adapter.getItem(position);

        // A tap that yields no item is ignored.
        if(item == null){
            return;
        }
        saveNewTheme(item);
        ThemeActivity.launch(mContext, item.content_url);
    }

    private void saveNewTheme(ThemeBean item) {
        // Only the first tap on a new theme does anything: it appends the id to the saved list and
        // refreshes the view so the badge disappears. For example, saved ["a"] and tapped new "b"
        // gives ["a","b"].
        if (item.isNew) {
            item.isNew = false;
            List<String> newThemeJsonL = getNewThemeData();
            newThemeJsonL.add(item.id);
            Gson gson = new Gson();
            String newThemeJson = gson.toJson(newThemeJsonL);
            PaintPrefs.setThemeJson(mContext,newThemeJson);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void scrollToTop() {
        AppUtils.scrollToTop(mRecyclerView);
    }
}
