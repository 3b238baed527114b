/*
 * Merges server template records (ImgInfo) into the local database and removes a user's saved work
 * when its template is deleted or replaced. With isUpgrade true, each server template is matched
 * by name against all local templates and written back in two batches. Otherwise each record's
 * handle code chooses add (1), refresh (2), delete (3) or content replacement (4). Templates with
 * no local match go through ServerDataManager.updateIsNew before insertion, and each inserted or
 * added template gets type id "type_0".
 */
package com.obtetro.coloringbynumber.server;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TemplateSync {
    public static void saveTemplates(@NotNull List<ImgInfo> templates, boolean isUpgrade) {
        // A null list returns before logging despite @NotNull, which is not enforced at runtime.
        if (templates == null) return;
        LogUtil.logWithTag("okhttp==insert", templates.size());

        if (isUpgrade) {
            List<ImgInfo> localTemplates = GreenDaoUtils.queryAllTemplate();
            // Keyed by name, so if two local templates share a name, the later one in the query
            // result wins.
            HashMap<String, ImgInfo> localTemplateMap = new HashMap<>();
            for (ImgInfo localTemplate : localTemplates) {
                localTemplateMap.put(localTemplate.getName(), localTemplate);
            }
            List<ImgInfo> insertlocalTemplateMap = new LinkedList<>();
            List<ImgInfo> insertOnlineTemplateMap = new LinkedList<>();
            for (ImgInfo templat : templates) {
                ImgInfo info = null;
                if (localTemplateMap.containsKey(templat.getName())) {
                    ImgInfo imgInfo = localTemplateMap.get(templat.getName());
                    if (imgInfo != null) {
                        info = imgInfo;
                    }
                }
                // A matched local record is reused so its other stored fields survive, and only
                // the id and weight come from the server copy.
                if (info != null) {
                    info.setId(templat.getId());
                    info.setWeight(templat.getWeight());
                    info.setTypeId("type_0");
                    insertlocalTemplateMap.add(info);
                } else {
                    ServerDataManager.updateIsNew(templat);
                    templat.setTypeId("type_0");
                    insertOnlineTemplateMap.add(templat);
                }
            }

            // Empty batches are skipped, so insertTemplate is called only with records.
            if (insertlocalTemplateMap.size() > 0) GreenDaoUtils.insertTemplate(insertlocalTemplateMap);
            if (insertOnlineTemplateMap.size() > 0)
                GreenDaoUtils.insertTemplate(insertOnlineTemplateMap);
        } else {
            for (ImgInfo template : templates) {
                // Handle values outside 1 to 4 leave the template unchanged.
                switch (template.getHandle()) {
                    case 1: {
                        ImgInfo info = GreenDaoUtils.queryTemplate(template.getName());
                        if (info != null) {
                            // Handle 1 takes the weight from the server sequence, whereas handle 2
                            // and the upgrade path use getWeight.
                            info.setWeight(template.getSequence());
                            info.setTypeId("type_0");
                            GreenDaoUtils.updateTemplate(info);
                        } else {
                            ServerDataManager.updateIsNew(template);
                            template.setTypeId("type_0");
                            GreenDaoUtils.insertTemplate(template);
                        }
                        break;
                    }
                    case 2: {
                        // Templates not present locally are ignored for handles 2, 3 and 4.
                        ImgInfo info = GreenDaoUtils.queryTemplate(template.getName());
                        if (info != null) {
                            info.setActiveTime(template.getActiveTime());
                            info.setWeight(template.getWeight());
                            info.setContentUrl(template.getContentUrl());
                            info.setThumbnailUrl(template.getThumbnailUrl());
                            // Sale type changes only on untouched templates: progress 0.0f takes
                            // the server value, while a started one, e.g. 0.4f, keeps its local
                            // sale type.
                            if (info.getPaintProgress() == 0.0f) {
                                info.setSaleType(template.getSaleType());
                            }
                            GreenDaoUtils.updateTemplate(info);
                        }
                        break;
                    }
                    case 3: {
                        ImgInfo infoTem = GreenDaoUtils.queryTemplate(template.getName());
                        if (infoTem != null) {
                            GreenDaoUtils.deleteTemplate(infoTem);

                            // The template row goes first, then any saved work with the same name
                            // and its two files under the app files dir; for svgFileName "abc"
                            // these are "abc" and "abcpaint".
                            UserWork saveWork = GreenDaoUtils.queryUserWorkByName(infoTem.getName());
                            if (saveWork != null) {
                                String path = AppUtils.getApplication().getFilesDir().getAbsolutePath();
                                File picDir = new File(path + "/" + saveWork.getSvgFileName());
                                File picDir2 = new File(path + "/" + saveWork.getSvgFileName() + "paint");
                                if (picDir2.exists()) picDir2.delete();
                                if (picDir.exists()) picDir.delete();

                                GreenDaoUtils.deleteUserWork(saveWork);
                            }
                        }
                        break;
                    }
                    case 4: {
                        ImgInfo infoTem = GreenDaoUtils.queryTemplate(template.getName());
                        if (infoTem != null) {
                            infoTem.setContentUrl(template.getContentUrl());
                            infoTem.setSaleType(template.getSaleType());
                            GreenDaoUtils.updateTemplate(infoTem);

                            // Removes the stored SVG for this template; the second argument is
                            // true exactly when the name begins with "t".
                            File file = new File(AppUtils.getSvgFilePath(infoTem.getName(), infoTem.getName().startsWith("t")));
                            if (file.exists()) {
                                file.delete();
                            }

                            // Same cleanup as handle 3: the user's work record and its two files
                            // are removed.
                            UserWork saveWork = GreenDaoUtils.queryUserWorkByName(infoTem.getName());
                            if (saveWork != null) {
                                String path = AppUtils.getApplication().getFilesDir().getAbsolutePath();
                                File picDir = new File(path + "/" + saveWork.getSvgFileName());
                                File picDir2 = new File(path + "/" + saveWork.getSvgFileName() + "paint");
                                if (picDir2.exists()) picDir2.delete();
                                if (picDir.exists()) picDir.delete();

                                GreenDaoUtils.deleteUserWork(saveWork);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
}
