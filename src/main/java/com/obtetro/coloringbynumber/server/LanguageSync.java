/*
 * Mirrors server language records into the local database, either as one bulk insert during an
 * upgrade or record by record, where handle 1 or 2 inserts and 3 deletes.
 */
package com.obtetro.coloringbynumber.server;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ServerLanguage;
import com.obtetro.coloringbynumber.tools.LogUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LanguageSync {
    public static void saveLanguages(@NotNull List<ServerLanguage> serverLanguages, boolean isUpgrade) {
        if (serverLanguages == null) return;
        LogUtil.logWithTag("okhttp==insert", serverLanguages.size());

        if (isUpgrade) {
            // Upgrade mode ignores each record's handle, and an empty list still reaches
            // insertLanguage as a zero-length array.
            GreenDaoUtils.insertLanguage(serverLanguages.toArray(new ServerLanguage[0]));
        } else {
            for (ServerLanguage serverLanguage : serverLanguages) {
                if (serverLanguage.getHandle() == 1 || serverLanguage.getHandle() == 2) {
                    GreenDaoUtils.insertLanguage(serverLanguage);
                } else if (serverLanguage.getHandle() == 3) {
                    GreenDaoUtils.deleteLanguage(serverLanguage);
                }
            }
        }
    }
}
