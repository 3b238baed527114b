/*
 * Keeps one greenDAO session for the whole process and answers each of the app's queries through
 * its DAOs, so callers don't handle DAOs themselves. initDatabase must run before any other
 * method, because every query reads the static daoSession that it sets; it also drops the two
 * cached single-row beans. Template rows (ImgInfo) are keyed by id and unique by name. A work
 * (UserWork) is found from its template either by svgFileName matching the template's name or by
 * imgInfoId. Only initDatabase and the two single-row getters are synchronized; every other method
 * runs on the caller's thread.
 */
package com.obtetro.coloringbynumber.database;

import android.content.Context;
import android.database.SQLException;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * The old generation's store: opens the greenDAO database once for the application and answers
 * each query of the app through the DAOs of one session.
 */
public class GreenDaoUtils {

    /**
     * The file name SQLite opens under the app's database directory; a different name would open a
     * new, empty database.
     */
    private static final String DB_NAME = "paint_by_number.db";
    /**
     * typeId values stored in ImgInfo: the first marks library templates, the second bonus
     * pictures.
     */
    private static final String TYPE_LIBRARY = "type_0";
    private static final String TYPE_BONUS = "type_bonus";
    /**
     * The isPainted value that the queries below treat as finished; every other value counts as
     * not finished.
     */
    private static final int PAINT_FINISHED = 2;

    /**
     * Set by initDatabase and null before it, so any query run earlier throws
     * NullPointerException.
     */
    private static DaoSession daoSession;
    // The two single-row beans are held here, so changes made through the returned object stay
    // until updateAppInfoBean / updateUserPropertyBean writes them.
    private static PainByNumberInfoBean appInfoBean;
    private static UserPropertyBean userPropertyBean;

    /**
     * Opens the database; the application calls this once in onCreate. An update that raises the
     * schema version keeps every row: the tables that it adds are created, and the columns that it
     * adds are appended to their tables.
     */
    public static synchronized void initDatabase(Context context) {
        // getWritableDb opens the file, creating it or running onUpgrade first when the stored
        // schema version is lower; the anonymous subclass changes only the upgrade path.
        Database db = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME) {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // With true, each CREATE TABLE carries IF NOT EXISTS, as
                // HolidayBeanDao.createTable shows. Existing tables and their rows therefore stay,
                // and only tables new to the schema are created.
                DaoMaster.createAllTables(db, true);
                // A temporary session over the same db lists every registered DAO, whose
                // properties name the columns that the current schema expects.
                for (AbstractDao<?, ?> dao : new DaoMaster(db).newSession().getAllDaos()) {
                    for (Property property : dao.getProperties()) {
                        try {
                            // A column that already exists makes the statement throw, and the
                            // catch below ignores it. For example, HolidayBeanDao's single
                            // property gives ALTER TABLE "HOLIDAY_BEAN" ADD COLUMN "_id", which
                            // fails because _id is already there. A column that is really new is
                            // appended with no declared type, and it reads as NULL in old rows
                            // until they are written.
                            db.execSQL("ALTER TABLE \"" + dao.getTablename() + "\" ADD COLUMN \"" + property.columnName + "\"");
                        } catch (SQLException columnThere) {
                            // the table has this column already
                        }
                    }
                }
            }
        }.getWritableDb();
        // Replaces any earlier session; the DAOs of an old session are no longer used by any
        // method here.
        daoSession = new DaoMaster(db).newSession();
        // The cached beans came from the previous session's database, so they are reloaded from
        // this one on next access.
        appInfoBean = null;
        userPropertyBean = null;
    }

    /**
     * templates() and works() read daoSession on each call, so they always use the current
     * session.
     */
    private static ImgInfoDao templates() {
        return daoSession.getImgInfoDao();
    }

    private static UserWorkDao works() {
        return daoSession.getUserWorkDao();
    }

    // ---- single-row beans ----

    public static synchronized PainByNumberInfoBean queryAppInfoBean() {
        // On the first call after initDatabase, this loads the single row, or inserts an empty
        // bean when the table is empty. insert writes the new row id back into the bean, so later
        // update() calls find that row.
        if (appInfoBean == null) {
            PainByNumberInfoBeanDao dao = daoSession.getPainByNumberInfoBeanDao();
            // limit(1) stops unique() from throwing if the table ever holds several rows; no order
            // is given, so SQLite picks which row comes back.
            appInfoBean = dao.queryBuilder().limit(1).unique();
            if (appInfoBean == null) {
                appInfoBean = new PainByNumberInfoBean();
                dao.insert(appInfoBean);
            }
        }
        return appInfoBean;
    }

    /**
     * Writes the cached bean's current fields to its row. If nothing was cached, the bean is
     * loaded or created first, and the write then stores the values it already has.
     */
    public static void updateAppInfoBean() {
        daoSession.getPainByNumberInfoBeanDao().update(queryAppInfoBean());
    }

    public static synchronized UserPropertyBean queryUserPropertyBean() {
        if (userPropertyBean == null) {
            UserPropertyBeanDao dao = daoSession.getUserPropertyBeanDao();
            userPropertyBean = dao.queryBuilder().limit(1).unique();
            if (userPropertyBean == null) {
                userPropertyBean = new UserPropertyBean();
                dao.insert(userPropertyBean);
            }
        }
        return userPropertyBean;
    }

    public static void updateUserPropertyBean() {
        daoSession.getUserPropertyBeanDao().update(queryUserPropertyBean());
    }

    // ---- templates (ImgInfo) ----

    public static ImgInfo queryTemplate(String name) {
        // name is unique in ImgInfo, so at most one row matches; a null name matches no row.
        return templates().queryBuilder().where(ImgInfoDao.Properties.Name.eq(name)).limit(1).unique();
    }

    /**
     * Returns null when a template of that name exists but under another typeId.
     */
    public static ImgInfo queryTemplate(String name, String typeId) {
        return templates().queryBuilder().where(ImgInfoDao.Properties.Name.eq(name),
                ImgInfoDao.Properties.TypeId.eq(typeId)).limit(1).unique();
    }

    /**
     * load consults the session's identity scope first, so a template already loaded can come back
     * as the same object.
     */
    public static ImgInfo queryTemplateById(long id) {
        return templates().load(id);
    }

    /**
     * The theme picture with this id, when it is active by the given time ("yyyy-MM-dd ...").
     */
    public static ImgInfo queryThemeTemplateById(Long id, String date) {
        // ActiveTime is compared as text, so date must use the same zero-padded format as the
        // stored times for text order to match time order.
        return templates().queryBuilder().where(ImgInfoDao.Properties.Id.eq(id),
                ImgInfoDao.Properties.ActiveTime.le(date)).limit(1).unique();
    }

    public static List<ImgInfo> queryAllTemplate() {
        return templates().loadAll();
    }

    /**
     * Library templates that went active between the two times, oldest first, at most count.
     */
    public static List<ImgInfo> queryTemplateOldPic(String from, String to, int count) {
        // A negative count bound as LIMIT would mean no limit at all in SQLite and return every
        // row, and 0 returns none anyway, so both stop here.
        if (count <= 0) {
            return new ArrayList<>();
        }
        // between includes both ends and, like le, compares activeTime as text.
        return templates().queryBuilder().where(ImgInfoDao.Properties.TypeId.eq(TYPE_LIBRARY),
                ImgInfoDao.Properties.ActiveTime.between(from, to))
                .orderAsc(ImgInfoDao.Properties.ActiveTime).limit(count).list();
    }

    /**
     * One page of a library tab, newest first: the latest tab holds every library template, any
     * other tab the templates that the server relates to its category id.
     */
    public static List<ImgInfo> queryServerImg(int offset, int limit, String category, boolean isUpdateCategory, boolean hideFinishPic) {
        // Hidden templates are excluded from every tab.
        QueryBuilder<ImgInfo> builder = templates().queryBuilder().where(ImgInfoDao.Properties.IsHide.eq(false));
        if (isUpdateCategory) {
            builder.where(ImgInfoDao.Properties.TypeId.eq(TYPE_LIBRARY));
        } else {
            // T is greenDAO's alias for the ImgInfo table in the built query, and category binds
            // to the ?. A category with no relation rows yields an empty page.
            builder.where(new WhereCondition.StringCondition(
                    "T._id IN (SELECT TEMPLATE_ID FROM SERVER_RELATION WHERE CATEGORY_ID = ?)", category));
        }
        if (hideFinishPic) {
            builder.where(ImgInfoDao.Properties.IsPainted.notEq(PAINT_FINISHED));
        }
        // Newest activeTime comes first, and templates that went active at the same time come by
        // higher weight first. offset counts rows, so with a page size of 20 the third page is
        // offset 40.
        return builder.orderDesc(ImgInfoDao.Properties.ActiveTime, ImgInfoDao.Properties.Weight)
                .offset(offset).limit(limit).list();
    }

    /**
     * year and month are matched as text, so "3" and "03" don't match each other; callers must
     * pass the stored form.
     */
    public static List<ImgInfo> queryTemplateCalendarList(String typeId, String year, String month) {
        return templates().queryBuilder().where(ImgInfoDao.Properties.TypeId.eq(typeId),
                ImgInfoDao.Properties.Year.eq(year), ImgInfoDao.Properties.Month.eq(month))
                .orderDesc(ImgInfoDao.Properties.ActiveTime).list();
    }

    /**
     * A paintProgress above 0 means the user has started the picture; the overload below narrows
     * the result to one month.
     */
    public static List<ImgInfo> queryHasProgressTemplateCalendarList(String typeId) {
        return templates().queryBuilder().where(ImgInfoDao.Properties.TypeId.eq(typeId),
                ImgInfoDao.Properties.PaintProgress.gt(0)).list();
    }

    public static List<ImgInfo> queryHasProgressTemplateCalendarList(String typeId, String year, String month) {
        return templates().queryBuilder().where(ImgInfoDao.Properties.TypeId.eq(typeId),
                ImgInfoDao.Properties.Year.eq(year), ImgInfoDao.Properties.Month.eq(month),
                ImgInfoDao.Properties.PaintProgress.gt(0)).list();
    }

    /**
     * Unlike queryBonusImg, this includes hidden, still-locked bonus pictures.
     */
    public static List<ImgInfo> queryAllBonusImg() {
        return templates().queryBuilder().where(ImgInfoDao.Properties.TypeId.eq(TYPE_BONUS)).list();
    }

    /**
     * Unlocked (no longer hidden) bonus pictures, the latest unlocked first.
     */
    public static List<ImgInfo> queryBonusImg(int offset, int limit, String typeId, boolean hideFinished) {
        QueryBuilder<ImgInfo> builder = templates().queryBuilder().where(ImgInfoDao.Properties.TypeId.eq(typeId),
                ImgInfoDao.Properties.IsHide.eq(false));
        if (hideFinished) {
            builder.where(ImgInfoDao.Properties.IsPainted.notEq(PAINT_FINISHED));
        }
        // updateTime is text, sorted newest first, so its values must share one format that sorts
        // like time.
        return builder.orderDesc(ImgInfoDao.Properties.UpdateTime).offset(offset).limit(limit).list();
    }

    public static boolean isBonusExist(ImgInfo info) {
        // Matches by name alone, so a stored template of any typeId with that name counts as
        // existing.
        return queryTemplate(info.getName()) != null;
    }

    public static void insertBonusData(List<ImgInfo> list) {
        // Runs in one transaction; a picture whose name or id is already stored replaces that row,
        // and with it the row's painting state.
        templates().insertOrReplaceInTx(list);
    }

    /**
     * A template with the name of a stored one replaces it (the name is unique).
     */
    public static void insertTemplate(ImgInfo info) {
        templates().insertOrReplace(info);
    }

    public static void insertTemplate(List<ImgInfo> list) {
        templates().insertOrReplaceInTx(list);
    }

    public static void updateTemplate(ImgInfo info) {
        // update finds the row by id; an info with a null id can't be updated.
        templates().update(info);
    }

    public static void updateTemplate(List<ImgInfo> list) {
        templates().updateInTx(list);
    }

    public static void deleteTemplate(ImgInfo info) {
        templates().delete(info);
    }

    /**
     * Stores a theme's pictures; a picture stored before keeps the user's painting state.
     */
    public static void insertThemeToTemplate(List<ImgInfo> list) {
        // Each picture costs one lookup query before the single write transaction below.
        for (ImgInfo info : list) {
            ImgInfo stored = queryTemplate(info.getName());
            if (stored != null) {
                // Copies the user-side fields from the stored row onto the incoming object, so the
                // replace below doesn't reset them; every other field takes the server's value.
                info.setPaintProgress(stored.getPaintProgress());
                info.setIsPainted(stored.getIsPainted());
                info.setIsSubscriptionUsed(stored.getIsSubscriptionUsed());
                info.setSignature(stored.getSignature());
            }
        }
        templates().insertOrReplaceInTx(list);
    }

    public static int queryThemeFinishedTemplateSize(String themeId) {
        // Counts the theme's rows whose isPainted is 2.
        return (int) templates().queryBuilder().where(ImgInfoDao.Properties.ThemeId.eq(themeId),
                ImgInfoDao.Properties.IsPainted.eq(PAINT_FINISHED)).count();
    }

    public static boolean checkAllStoryPicFinish(String themeId) {
        long total = templates().queryBuilder().where(ImgInfoDao.Properties.ThemeId.eq(themeId)).count();
        // A theme with no stored pictures is not finished, because total 0 returns false. For
        // example, 5 pictures with 5 finished gives true, and with 4 finished gives false.
        return total > 0 && total == queryThemeFinishedTemplateSize(themeId);
    }

    // ---- works (UserWork) ----

    /**
     * Works that are finished (1) or not (0), the last painted first.
     */
    public static List<UserWork> queryUserWork(int offset, int limit, int isFinished) {
        // isFinished is compared as an int, so pass 1 or 0.
        return works().queryBuilder().where(UserWorkDao.Properties.IsFinished.eq(isFinished))
                .orderDesc(UserWorkDao.Properties.PaintTime).offset(offset).limit(limit).list();
    }

    public static long queryUserWorkCount(int isFinished) {
        return works().queryBuilder().where(UserWorkDao.Properties.IsFinished.eq(isFinished)).count();
    }

    public static UserWork queryUserWorkByName(String name) {
        // svgFileName holds the template's name, which is how queryProductByImgInfo and
        // queryImgInfoByProduct link works and templates.
        return works().queryBuilder().where(UserWorkDao.Properties.SvgFileName.eq(name)).limit(1).unique();
    }

    public static UserWork queryUserWorkByTemplateId(Long templateId) {
        return works().queryBuilder().where(UserWorkDao.Properties.ImgInfoId.eq(templateId)).limit(1).unique();
    }

    public static UserWork queryProductByImgInfo(ImgInfo info) {
        return queryUserWorkByName(info.getName());
    }

    public static ImgInfo queryImgInfoByProduct(UserWork work) {
        return queryTemplate(work.getSvgFileName());
    }

    /**
     * A work with the file name of a stored one replaces it (the name is unique).
     */
    public static void insertUserWork(UserWork work) {
        works().insertOrReplace(work);
    }

    public static void deleteUserWork(UserWork work) {
        works().delete(work);
    }

    public static void updateProducts(List<UserWork> list) {
        works().updateInTx(list);
    }

    /**
     * Works changed since they were last sent to the server.
     */
    public static List<UserWork> queryChangeProduct() {
        // NeedSave is matched against true here and against 1 in queryChangeTheme.
        return works().queryBuilder().where(UserWorkDao.Properties.NeedSave.eq(true)).list();
    }

    /**
     * Works the server doesn't hold: those whose file name is not in the given list.
     */
    public static List<UserWork> queryPushServerPicList(List<String> names) {
        // notIn binds one parameter per name in a NOT IN list.
        return works().queryBuilder().where(UserWorkDao.Properties.SvgFileName.notIn(names)).list();
    }

    // ---- theme works (UserWorkThemeBean) ----

    public static List<UserWorkThemeBean> queryUserWorkTheme() {
        // Newest first by InsertTime.
        return daoSession.getUserWorkThemeBeanDao().queryBuilder()
                .orderDesc(UserWorkThemeBeanDao.Properties.InsertTime).list();
    }

    public static void insertUserWorkTheme(UserWorkThemeBean bean) {
        daoSession.getUserWorkThemeBeanDao().insertOrReplace(bean);
    }

    public static List<UserWorkThemeBean> queryChangeTheme() {
        return daoSession.getUserWorkThemeBeanDao().queryBuilder()
                .where(UserWorkThemeBeanDao.Properties.NeedSave.eq(1)).list();
    }

    public static List<UserWorkThemeBean> queryPushServerThemeBean(List<String> names) {
        return daoSession.getUserWorkThemeBeanDao().queryBuilder()
                .where(UserWorkThemeBeanDao.Properties.ThemeFlag.notIn(names)).list();
    }

    public static void updateThemeBean(List<UserWorkThemeBean> list) {
        daoSession.getUserWorkThemeBeanDao().updateInTx(list);
    }

    // ---- works kept from the server for restoring (StashPic) ----

    public static void insertStashPic(List<StashPic> list) {
        // Replaces any stashed work with the same key, all in one transaction.
        daoSession.getStashPicDao().insertOrReplaceInTx(list);
    }

    public static List<StashPic> queryStashPic() {
        return daoSession.getStashPicDao().loadAll();
    }

    public static void deleteStashPic(List<StashPic> list) {
        daoSession.getStashPicDao().deleteInTx(list);
    }

    // ---- server tables ----

    public static void insertCategory(ServerCategory... categories) {
        // The varargs array is written in one transaction; with no arguments nothing is written.
        daoSession.getServerCategoryDao().insertOrReplaceInTx(categories);
    }

    public static void deleteCategory(ServerCategory category) {
        daoSession.getServerCategoryDao().delete(category);
    }

    public static List<ServerCategory> queryCategory() {
        return daoSession.getServerCategoryDao().loadAll();
    }

    public static void insertLanguage(ServerLanguage... languages) {
        daoSession.getServerLanguageDao().insertOrReplaceInTx(languages);
    }

    public static void deleteLanguage(ServerLanguage language) {
        daoSession.getServerLanguageDao().delete(language);
    }

    public static void insertRelation(ServerRelation... relations) {
        daoSession.getServerRelationDao().insertOrReplaceInTx(relations);
    }

    public static void deleteRelation(ServerRelation relation) {
        daoSession.getServerRelationDao().delete(relation);
    }

    // ---- calendar months ----

    public static CalendarThemeBean queryCalendarTheme(String year, String month) {
        // null when no month row is stored for this year and month, both compared as text.
        return daoSession.getCalendarThemeBeanDao().queryBuilder().where(CalendarThemeBeanDao.Properties.Year.eq(year),
                CalendarThemeBeanDao.Properties.Month.eq(month)).limit(1).unique();
    }

    public static List<CalendarThemeBean> queryAllCalendarTheme() {
        return daoSession.getCalendarThemeBeanDao().loadAll();
    }

    public static void insertCalendarTheme(List<CalendarThemeBean> list) {
        daoSession.getCalendarThemeBeanDao().insertOrReplaceInTx(list);
    }

    public static void updateCalendarTheme(List<CalendarThemeBean> list) {
        // Each bean is matched by its id, in one transaction.
        daoSession.getCalendarThemeBeanDao().updateInTx(list);
    }
}
