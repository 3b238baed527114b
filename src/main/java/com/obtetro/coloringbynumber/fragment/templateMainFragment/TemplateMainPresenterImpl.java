/*
 * Builds the template home screen's tabs and triggers its data loads through one model instance.
 * loadData runs the daily checks, then binds tabs from stored categories, falling back to a fixed
 * category list when none are stored. It then runs the login load, and on either outcome reloads
 * categories from the database to rebind the tabs. It also starts the catalogue sync and the bonus
 * download, which are not awaited here.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import android.text.TextUtils;
import android.util.Pair;

import com.obtetro.coloringbynumber.banner.BannerBean;
import com.obtetro.coloringbynumber.base.BasePresenter;
import com.obtetro.coloringbynumber.bean.BeanCategoryInfo;
import com.obtetro.coloringbynumber.database.ServerCategory;
import com.obtetro.coloringbynumber.fragment.BaseFragment;
import com.obtetro.coloringbynumber.fragment.DiscoverFragment;
import com.obtetro.coloringbynumber.fragment.templateFragment.TemplateFragment;
import com.obtetro.coloringbynumber.fragment.templateV2Fragment.TemplateV2Fragment;
import com.obtetro.coloringbynumber.socialBonus.BonusFragment;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.paint.number.color.draw.R;

import java.util.LinkedList;
import java.util.List;

public class TemplateMainPresenterImpl
        extends BasePresenter<TemplateMainContract.TemplateMainView>
        implements TemplateMainContract.TemplateMainPresenter {

    /**
     * Created with the presenter, so each presenter has its own model and sync counter.
     */
    private TemplateMainModelImpl model = new TemplateMainModelImpl();

    TemplateMainPresenterImpl() {
    }

    /**
     * Builds the fragment and title lists in step, so title i labels fragment i. The fixed New tab
     * comes first, then named categories, then category infos that have a default text. The
     * Discover tab is inserted at index 1 and, when enabled, the bonus tab at index 2. For
     * example, categories A and B with bonus enabled give New, Discover, bonus, A, B.
     */
    private void bindCategories(Pair<List<ServerCategory>, List<BeanCategoryInfo>> pair) {
        List<ServerCategory> listCategory = (List<ServerCategory>) pair.first;
        List<BeanCategoryInfo> listCategoryV2 = (List<BeanCategoryInfo>) pair.second;
        List<BaseFragment> list = new LinkedList();
        List<String> titleIndicatorList = new LinkedList();
        list.add(TemplateFragment.newInstance("-1", "New"));
        titleIndicatorList.add(AppUtils.getStringById(R.string.type_0));
        for (ServerCategory category : listCategory) {
            if (TextUtils.isEmpty(category.getName())) continue;
            titleIndicatorList.add(category.getName());
            list.add(TemplateFragment.newInstance(String.valueOf(category.getId()), category.getName()));
        }
        for (BeanCategoryInfo info : listCategoryV2) {
            String defaultText = info.getDefaultText();
            if (TextUtils.isEmpty(defaultText)) continue;
            titleIndicatorList.add(defaultText);
            list.add(TemplateV2Fragment.Companion.newInstance(info.getId()));
        }
        //添加精选
        list.add(1, DiscoverFragment.newInstance());
        titleIndicatorList.add(1, "精选");
        if (GameConfig.getShowBonusFragment()) {
            list.add(2, BonusFragment.newInstance("type_bonus"));
            titleIndicatorList.add(2, AppUtils.getStringById(R.string.type_100));
        }
        // The load is asynchronous, so the view may have detached before the categories arrive.
        if (isViewAttached()) {
            getView().bindTemplateFragment(list, titleIndicatorList);
        }
    }

    private void loadCategories() {
        model.loadCategories(pair -> reloadCategories(pair));
    }

    private void reloadCategories(Pair<List<ServerCategory>,List<BeanCategoryInfo>> pair) {
        LogUtil.logWithTag("DEV==fragment","reload");
        // Rebinding is skipped when both lists are empty, which keeps the tabs already bound.
        // Since the model's second list starts empty, this mostly depends on whether categories
        // are stored.
        if (pair.first.isEmpty() && pair.second.isEmpty()) {
            return;
        }
        bindCategories(pair);
    }

    private void handleCategories(Pair pair) {
        // With no stored categories, a fixed list of ids and names is bound so that tabs appear
        // before any server data arrives.
        if (((List) pair.first).size() == 0) {
            List<ServerCategory> list = new LinkedList();
            list.add(new ServerCategory(89L, "材质"));
            list.add(new ServerCategory(68L, "艺术"));
            list.add(new ServerCategory(72L, "生活方式"));
            list.add(new ServerCategory(71L, "花朵"));
            list.add(new ServerCategory(73L, "现代"));
            list.add(new ServerCategory(69L, "可爱"));
            list.add(new ServerCategory(66L, "动物"));
            list.add(new ServerCategory(81L, "曼陀罗"));
            list.add(new ServerCategory(82L, "地点"));
            list.add(new ServerCategory(70L, "涂鸦"));
            list.add(new ServerCategory(80L, "抽象"));
            bindCategories(new Pair(list, pair.second));
        } else {
            bindCategories(pair);
        }
        // Success and failure both reload categories, so the tabs reflect whatever the database
        // holds after the login load.
        model.loadWithLogin(new LoadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                loadCategories();
            }

            @Override
            public void onFail() {
                loadCategories();
            }
        });
    }

    @Override
    public void loadBanners() {
        // Synchronous call, because the model builds the banners in memory.
        List<BannerBean> bannerDataList = model.getBanners();
        if (isViewAttached()) {
            getView().bindBannerData(bannerDataList);
        }
    }

    @Override
    public void loadBonusData() {
        // No callback is passed, so the bonus result is stored but not reported.
        model.loadBonusData(null);
    }

    @Override
    public void loadData() {
        // The daily checks run synchronously first. The category load, sync and bonus download
        // then start asynchronously, in no guaranteed completion order.
        model.checkDailyEvents();
        model.loadCategories(pair -> handleCategories(pair));
        model.syncAll();
        loadBonusData();
    }
}
