/*
 * Groups the three roles of the template home screen. The view binds tab fragments with their
 * titles, banners, and progress or error states. The presenter starts the data, bonus and banner
 * loads. The model does the loading and reports back through LoadCallback and CategoryCallback.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import com.obtetro.coloringbynumber.banner.BannerBean;
import com.obtetro.coloringbynumber.base.BaseTag;
import com.obtetro.coloringbynumber.base.MvpView;
import com.obtetro.coloringbynumber.fragment.BaseFragment;

import java.util.List;

public interface TemplateMainContract {
    public interface TemplateMainView extends MvpView {
        void bindTemplateFragment(List<BaseFragment> list, List<String> list1);
        void bindTemplateData(boolean b);
        void showProgress();
        void showErrorView();
        void hideProgress();
        void hideErrorView();
        void bindBannerData(List<BannerBean> dataList);
    }

    public interface TemplateMainPresenter {
        void loadData();
        void loadBonusData();
        void loadBanners();
    }

    public interface TemplateMainModel extends BaseTag {
        void loadBonusData(LoadCallback loadCallback);
        void checkDailyEvents();
        void loadWithLogin(LoadCallback loadCallback);
        void loadCategories(CategoryCallback categoryCallback);
        List<BannerBean> getBanners();
    }
}
