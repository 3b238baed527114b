/*
 * Applies server category records to the local database. With isUpgrade true, the whole list is
 * inserted in one call. Otherwise each record's handle code chooses an insert (1 or 2) or a delete
 * (3).
 */
package com.obtetro.coloringbynumber.server;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ServerCategory;
import com.obtetro.coloringbynumber.tools.LogUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CategorySync {
    public static void saveCategories(@NotNull List<ServerCategory> serverCategory, boolean isUpgrade) {
        // @NotNull is not checked at runtime, so a null list returns here before logging.
        if (serverCategory == null) return;
        LogUtil.logWithTag("okhttp==insert", serverCategory.size());

        if (isUpgrade) {
            GreenDaoUtils.insertCategory(serverCategory.toArray(new ServerCategory[0]));
        } else {
            for (ServerCategory category : serverCategory) {
                // Handle values other than 1, 2 and 3 match no case, so the record is skipped.
                switch (category.getHandle()) {
                    case 1: {
                        GreenDaoUtils.insertCategory(category);
                        break;
                    }
                    case 2:
                        GreenDaoUtils.insertCategory(category);
                        break;

                    case 3:
                        GreenDaoUtils.deleteCategory(category);
                        break;
                }
            }
        }
    }
}
