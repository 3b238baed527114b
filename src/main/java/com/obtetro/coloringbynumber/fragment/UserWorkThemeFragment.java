/*
 * Shows the user's theme works from the local database in a grid and opens ThemeActivity when one
 * is tapped. initView finds the RecyclerView, creates the adapter once, and registers with
 * EventBus. initData queries GreenDaoUtils on an io thread and hands the list to the adapter on
 * the main thread. A refresh event reruns that query, and each resume logs the stored count to
 * analytics. The EventBus registration made in initView is released in onDestroy.
 */
package com.obtetro.coloringbynumber.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtetro.coloringbynumber.ScreenConfig;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.adapter.AdapterUserWorkTheme;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.MessageCode;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.UserWorkThemeBean;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.view.GridItemDecoration;
import com.paint.number.color.draw.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserWorkThemeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener{

    private RecyclerView mRecyclerView;

    private AdapterUserWorkTheme mAdapter;

    public static UserWorkThemeFragment newInstance(){
        UserWorkThemeFragment fragment = new UserWorkThemeFragment();
        return fragment;
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_user_work_theme;
    }


    @Override
    @SuppressLint("CheckResult")
    protected void initData() {
        // Without the adapter that initView creates there is nowhere to put results, so the whole
        // query is skipped until then.
        if (mAdapter != null) {
            // The value 1 only starts the pipeline and is ignored. The database read runs on the
            // io scheduler, and only the result is delivered on the main thread.
            Observable.just(1).map(new Function<Integer, List<UserWorkThemeBean>>() {
                @Override
                public List<UserWorkThemeBean> apply(Integer integer) throws Exception {
                    return GreenDaoUtils.queryUserWorkTheme();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<UserWorkThemeBean>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(List<UserWorkThemeBean> userWorkThemeBeans) {
                    // setNewData replaces the whole list, so an empty result shows the empty view
                    // set up in initView.
                    mAdapter.setNewData(userWorkThemeBeans);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mRecyclerView = contentView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, ScreenConfig.spanCount));
        // The adapter, empty view and item decoration are built only on the first call. Later
        // calls reuse the adapter, which also keeps a second decoration from being stacked on the
        // grid.
        if (mAdapter == null) {
            mAdapter = new AdapterUserWorkTheme();
            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_uesr_work, mRecyclerView, false);
            ((TextView)emptyView.findViewById(com.beizi.ad.R.id.tv_empty)).setText("你的精选作品将会展示在这里");
            mAdapter.setEmptyView(emptyView);
            // The 12dp spacing is converted to pixels for the current screen density.
            mRecyclerView.addItemDecoration(new GridItemDecoration(ScreenConfig.spanCount, AppUtils.dpToPx(mContext, 12f)));
        }
        // The listener and adapter are attached on every call, because the RecyclerView is looked
        // up again each time.
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserWorkThemeBean data = (UserWorkThemeBean) adapter.getItem(position);
        // A position with no item ignores the click instead of launching a theme.
        if (data == null) {
            return;
        }
        ThemeActivity.launch(mContext, data.getThemeUrl());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Other codes posted on the shared bus are ignored. ThreadMode.MAIN means the reload
        // starts from the main thread.
        if (event != null && event.getCode() == MessageCode.EVENT_REFRESH_USER_WORK_THEME) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mContext != null) {
            // There is no observeOn here, so both the database count and the tracking call run on
            // the io thread. The empty string only triggers the work.
            Observable.just("").subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {
                    EventUtils.track(mContext, "check_artwork_type","type", "精选","count", GreenDaoUtils.queryUserWorkTheme().size());
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    public void scrollToTop() {
        // The view is null before initView has run, so the scroll request is dropped then.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

}
