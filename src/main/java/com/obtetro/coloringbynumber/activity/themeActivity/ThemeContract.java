/*
 * Defines three roles for the theme detail page. ThemeView receives progress, error, list and
 * purchase callbacks, ThemePresenter loads the list items for a theme id and reports back through
 * a ResultCallback, and ThemeListener carries the user's choices to select, check or buy a theme.
 */
package com.obtetro.coloringbynumber.activity.themeActivity;

import com.obtetro.coloringbynumber.base.BaseTag;
import com.obtetro.coloringbynumber.base.MvpView;
import com.obtetro.coloringbynumber.base.ResultCallback;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;

import java.util.List;

/**
 * 主题详情页的MVP契约。
 */
public interface ThemeContract {

    /**
     * 主题详情页的View。
     */
    public interface ThemeView extends MvpView {
        void showProgressBar();

        void hideProgressBar();

        void showErrorView();

        void hideErrorView();

        void bindData(List<ThemeMultipleItem> data);

        void buyThemeSuccess();

        void hidePurchaseTheme();
    }

    /**
     * 加载主题详情数据。
     */
    public interface ThemePresenter extends BaseTag {
        /**
         * Results come back through the callback, not a return value, so the call can return
         * before the load finishes.
         */
        void loadThemeDetail(String themeId, ResultCallback<List<ThemeMultipleItem>> callback);
    }

    /**
     * 主题详情页的操作入口。
     */
    public interface ThemeListener{
        /**
         * Takes the theme id and its sale type and answers whether buying is allowed.
         */
        boolean canBuyTheme(String themeId, String saleType);

        void onThemeSelected(String themeId);

        void onBuyClick(String themeId);
    }

}
