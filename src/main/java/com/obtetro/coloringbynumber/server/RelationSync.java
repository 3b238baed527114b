/*
 * Writes server relation records to the local database. It bulk-inserts the whole list when
 * isUpgrade is true and otherwise dispatches each record on its handle code.
 */
package com.obtetro.coloringbynumber.server;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ServerRelation;
import com.obtetro.coloringbynumber.tools.LogUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RelationSync {
    public static void saveRelations(@NotNull List<ServerRelation> realtions, boolean isUpgrade) {
        // A null list returns before logging, since the annotation is not enforced at runtime.
        if (realtions == null) return;
        LogUtil.logWithTag("okhttp==insert", realtions.size());

        if (isUpgrade) {
            GreenDaoUtils.insertRelation(realtions.toArray(new ServerRelation[0]));
        } else {
            for (ServerRelation realtion : realtions) {
                // Handles 1 and 2 make the same insertRelation call and 3 deletes; any other
                // value, say 0, skips the record.
                switch (realtion.getHandle()) {
                    case 1: {
                        GreenDaoUtils.insertRelation(realtion);
                        break;
                    }

                    case 2:
                        GreenDaoUtils.insertRelation(realtion);
                        break;

                    case 3:
                        GreenDaoUtils.deleteRelation(realtion);
                        break;
                }
            }
        }
    }
}
