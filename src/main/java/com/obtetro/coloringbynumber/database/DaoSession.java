/*
 * Builds one greenDAO session over a database. For each of the twelve entity DAOs it copies the
 * matching DaoConfig from the given map, gives the copy an identity scope of the requested type,
 * creates the DAO on that copy and registers it under its entity class. The base session's generic
 * insert, load and query calls then find the right DAO. Each session gets its own entity caches,
 * because the scope is set on the copy and not on the map's config. clear() empties all twelve
 * caches at once, and the getters return the DAOs built once in the constructor.
 */
package com.obtetro.coloringbynumber.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per entity, each cloned from daoConfigMap in the constructor. Each one owns the
     * identity scope in which its DAO caches loaded entities, and clear() empties them through
     * these fields.
     */
    private final DaoConfig calendarThemeBeanDaoConfig;
    private final DaoConfig holidayBeanDaoConfig;
    private final DaoConfig imgInfoDaoConfig;
    private final DaoConfig painByNumberInfoBeanDaoConfig;
    private final DaoConfig pushAppBeanDaoConfig;
    private final DaoConfig serverCategoryDaoConfig;
    private final DaoConfig serverLanguageDaoConfig;
    private final DaoConfig serverRelationDaoConfig;
    private final DaoConfig stashPicDaoConfig;
    private final DaoConfig userPropertyBeanDaoConfig;
    private final DaoConfig userWorkDaoConfig;
    private final DaoConfig userWorkThemeBeanDaoConfig;

    /**
     * Created once in the constructor and never replaced, so every caller of one session shares
     * the same DAO objects and therefore the same identity scopes.
     */
    private final CalendarThemeBeanDao calendarThemeBeanDao;
    private final HolidayBeanDao holidayBeanDao;
    private final ImgInfoDao imgInfoDao;
    private final PainByNumberInfoBeanDao painByNumberInfoBeanDao;
    private final PushAppBeanDao pushAppBeanDao;
    private final ServerCategoryDao serverCategoryDao;
    private final ServerLanguageDao serverLanguageDao;
    private final ServerRelationDao serverRelationDao;
    private final StashPicDao stashPicDao;
    private final UserPropertyBeanDao userPropertyBeanDao;
    private final UserWorkDao userWorkDao;
    private final UserWorkThemeBeanDao userWorkThemeBeanDao;

    /**
     * daoConfigMap must hold an entry for each of the twelve DAO classes. A missing key makes get
     * return null, and the clone call on it then throws NullPointerException. type decides whether
     * and how loaded entities are cached; with IdentityScopeType.None nothing is cached, and
     * clear() has nothing to empty.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps this database for the transactions and generic calls of every DAO
        // registered below.
        super(db);

        // clone() gives this session its own config, so the scope created on the next line belongs
        // to this session only. Each of the twelve entities repeats the same clone-then-scope
        // pair.
        calendarThemeBeanDaoConfig = daoConfigMap.get(CalendarThemeBeanDao.class).clone();
        calendarThemeBeanDaoConfig.initIdentityScope(type);

        holidayBeanDaoConfig = daoConfigMap.get(HolidayBeanDao.class).clone();
        holidayBeanDaoConfig.initIdentityScope(type);

        imgInfoDaoConfig = daoConfigMap.get(ImgInfoDao.class).clone();
        imgInfoDaoConfig.initIdentityScope(type);

        painByNumberInfoBeanDaoConfig = daoConfigMap.get(PainByNumberInfoBeanDao.class).clone();
        painByNumberInfoBeanDaoConfig.initIdentityScope(type);

        pushAppBeanDaoConfig = daoConfigMap.get(PushAppBeanDao.class).clone();
        pushAppBeanDaoConfig.initIdentityScope(type);

        serverCategoryDaoConfig = daoConfigMap.get(ServerCategoryDao.class).clone();
        serverCategoryDaoConfig.initIdentityScope(type);

        serverLanguageDaoConfig = daoConfigMap.get(ServerLanguageDao.class).clone();
        serverLanguageDaoConfig.initIdentityScope(type);

        serverRelationDaoConfig = daoConfigMap.get(ServerRelationDao.class).clone();
        serverRelationDaoConfig.initIdentityScope(type);

        stashPicDaoConfig = daoConfigMap.get(StashPicDao.class).clone();
        stashPicDaoConfig.initIdentityScope(type);

        userPropertyBeanDaoConfig = daoConfigMap.get(UserPropertyBeanDao.class).clone();
        userPropertyBeanDaoConfig.initIdentityScope(type);

        userWorkDaoConfig = daoConfigMap.get(UserWorkDao.class).clone();
        userWorkDaoConfig.initIdentityScope(type);

        userWorkThemeBeanDaoConfig = daoConfigMap.get(UserWorkThemeBeanDao.class).clone();
        userWorkThemeBeanDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its scope, because an AbstractDao takes
        // the identity scope from its config when it is constructed. Reordering these lines before
        // the initIdentityScope calls would leave the DAOs without the session's cache.
        calendarThemeBeanDao = new CalendarThemeBeanDao(calendarThemeBeanDaoConfig, this);
        holidayBeanDao = new HolidayBeanDao(holidayBeanDaoConfig, this);
        imgInfoDao = new ImgInfoDao(imgInfoDaoConfig, this);
        painByNumberInfoBeanDao = new PainByNumberInfoBeanDao(painByNumberInfoBeanDaoConfig, this);
        pushAppBeanDao = new PushAppBeanDao(pushAppBeanDaoConfig, this);
        serverCategoryDao = new ServerCategoryDao(serverCategoryDaoConfig, this);
        serverLanguageDao = new ServerLanguageDao(serverLanguageDaoConfig, this);
        serverRelationDao = new ServerRelationDao(serverRelationDaoConfig, this);
        stashPicDao = new StashPicDao(stashPicDaoConfig, this);
        userPropertyBeanDao = new UserPropertyBeanDao(userPropertyBeanDaoConfig, this);
        userWorkDao = new UserWorkDao(userWorkDaoConfig, this);
        userWorkThemeBeanDao = new UserWorkThemeBeanDao(userWorkThemeBeanDaoConfig, this);

        // registerDao maps each entity class to its DAO, which the session's generic methods, such
        // as insert(entity) or load(Class, key), look up at call time. An entity class left out
        // here makes those generic calls fail, although its own DAO still works.
        registerDao(CalendarThemeBean.class, calendarThemeBeanDao);
        registerDao(HolidayBean.class, holidayBeanDao);
        registerDao(ImgInfo.class, imgInfoDao);
        registerDao(PainByNumberInfoBean.class, painByNumberInfoBeanDao);
        registerDao(PushAppBean.class, pushAppBeanDao);
        registerDao(ServerCategory.class, serverCategoryDao);
        registerDao(ServerLanguage.class, serverLanguageDao);
        registerDao(ServerRelation.class, serverRelationDao);
        registerDao(StashPic.class, stashPicDao);
        registerDao(UserPropertyBean.class, userPropertyBeanDao);
        registerDao(UserWork.class, userWorkDao);
        registerDao(UserWorkThemeBean.class, userWorkThemeBeanDao);
    }
    
    /**
     * Drops every cached entity of this session, so later loads read fresh rows from the database.
     * Entity objects already handed out keep their field values and are simply no longer tied to
     * the cache.
     */
    public void clear() {
        calendarThemeBeanDaoConfig.clearIdentityScope();
        holidayBeanDaoConfig.clearIdentityScope();
        imgInfoDaoConfig.clearIdentityScope();
        painByNumberInfoBeanDaoConfig.clearIdentityScope();
        pushAppBeanDaoConfig.clearIdentityScope();
        serverCategoryDaoConfig.clearIdentityScope();
        serverLanguageDaoConfig.clearIdentityScope();
        serverRelationDaoConfig.clearIdentityScope();
        stashPicDaoConfig.clearIdentityScope();
        userPropertyBeanDaoConfig.clearIdentityScope();
        userWorkDaoConfig.clearIdentityScope();
        userWorkThemeBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same instance on every call: the DAO that the constructor built on
     * this session's own config.
     */
    public CalendarThemeBeanDao getCalendarThemeBeanDao() {
        return calendarThemeBeanDao;
    }

    public HolidayBeanDao getHolidayBeanDao() {
        return holidayBeanDao;
    }

    public ImgInfoDao getImgInfoDao() {
        return imgInfoDao;
    }

    public PainByNumberInfoBeanDao getPainByNumberInfoBeanDao() {
        return painByNumberInfoBeanDao;
    }

    public PushAppBeanDao getPushAppBeanDao() {
        return pushAppBeanDao;
    }

    public ServerCategoryDao getServerCategoryDao() {
        return serverCategoryDao;
    }

    public ServerLanguageDao getServerLanguageDao() {
        return serverLanguageDao;
    }

    public ServerRelationDao getServerRelationDao() {
        return serverRelationDao;
    }

    public StashPicDao getStashPicDao() {
        return stashPicDao;
    }

    public UserPropertyBeanDao getUserPropertyBeanDao() {
        return userPropertyBeanDao;
    }

    public UserWorkDao getUserWorkDao() {
        return userWorkDao;
    }

    public UserWorkThemeBeanDao getUserWorkThemeBeanDao() {
        return userWorkThemeBeanDao;
    }
}
