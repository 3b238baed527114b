/*
 * Receives the result of a category load as one pair: server categories first, category infos
 * second, which the presenter turns into tabs.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import android.util.Pair;

import com.obtetro.coloringbynumber.bean.BeanCategoryInfo;
import com.obtetro.coloringbynumber.database.ServerCategory;

import java.util.List;

public interface CategoryCallback {
    void onCategoriesLoaded(Pair<List<ServerCategory>, List<BeanCategoryInfo>> categoriesAndTemplates);
}
