/*
 * Maps ImgInfo objects to rows of the SQLite table IMG_INFO through greenDAO's AbstractDao, with a
 * Long primary key kept in the _id column. The Properties constants, the CREATE TABLE column list,
 * the 1-based bind indexes in both bindValues overloads and the cursor offsets in both readEntity
 * methods all follow one fixed order of 51 columns. A column at property ordinal n is bound at
 * index n+1 and read at offset+n. Writes go from entity to statement through bindValues, and reads
 * go from cursor to entity through readEntity. After an insert, updateKeyAfterInsert copies the
 * row id SQLite assigned back into the entity.
 */
package com.obtetro.coloringbynumber.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMG_INFO".
 */
public class ImgInfoDao extends AbstractDao<ImgInfo, Long> {

    /**
     * Table name for this DAO; createTable and dropTable write the same name again as a quoted
     * literal, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "IMG_INFO";

    /**
     * Properties of entity ImgInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal must equal the column's position in createTable and its cursor
         * offset in readEntity, and it is one less than its bind index. Id is the only property
         * flagged as primary key, and it maps to the _id column.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        /**
         * NAME is declared UNIQUE in createTable, so a non-null name matches at most one row, and
         * query conditions on this property find either that row or nothing.
         */
        public final static org.greenrobot.greendao.Property Name = new org.greenrobot.greendao.Property(1, String.class, "name", false, "NAME");
        public final static org.greenrobot.greendao.Property TypeId = new org.greenrobot.greendao.Property(2, String.class, "typeId", false, "TYPE_ID");
        public final static org.greenrobot.greendao.Property Category = new org.greenrobot.greendao.Property(3, String.class, "category", false, "CATEGORY");
        /**
         * SaleType through Handle are int properties backed by NOT NULL INTEGER columns, so they
         * always read back as a number and never as null.
         */
        public final static org.greenrobot.greendao.Property SaleType = new org.greenrobot.greendao.Property(4, int.class, "saleType", false, "SALE_TYPE");
        public final static org.greenrobot.greendao.Property Android_saleType = new org.greenrobot.greendao.Property(5, int.class, "android_saleType", false, "ANDROID_SALE_TYPE");
        public final static org.greenrobot.greendao.Property Weight = new org.greenrobot.greendao.Property(6, int.class, "weight", false, "WEIGHT");
        public final static org.greenrobot.greendao.Property Sequence = new org.greenrobot.greendao.Property(7, int.class, "sequence", false, "SEQUENCE");
        public final static org.greenrobot.greendao.Property Handle = new org.greenrobot.greendao.Property(8, int.class, "handle", false, "HANDLE");
        /**
         * ActiveTime and UpdateTime are plain String properties over TEXT columns; nothing in this
         * class parses them or checks their format.
         */
        public final static org.greenrobot.greendao.Property ActiveTime = new org.greenrobot.greendao.Property(9, String.class, "activeTime", false, "ACTIVE_TIME");
        public final static org.greenrobot.greendao.Property UpdateTime = new org.greenrobot.greendao.Property(10, String.class, "updateTime", false, "UPDATE_TIME");
        public final static org.greenrobot.greendao.Property ThumbnailUrl = new org.greenrobot.greendao.Property(11, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static org.greenrobot.greendao.Property ContentUrl = new org.greenrobot.greendao.Property(12, String.class, "contentUrl", false, "CONTENT_URL");
        public final static org.greenrobot.greendao.Property OkUrl = new org.greenrobot.greendao.Property(13, String.class, "okUrl", false, "OK_URL");
        public final static org.greenrobot.greendao.Property FinishPicUrl = new org.greenrobot.greendao.Property(14, String.class, "finishPicUrl", false, "FINISH_PIC_URL");
        /**
         * PaintProgress is a float in Java but is stored in a REAL column; bindValues widens it to
         * double and readEntity narrows it back with getFloat.
         */
        public final static org.greenrobot.greendao.Property PaintProgress = new org.greenrobot.greendao.Property(15, float.class, "paintProgress", false, "PAINT_PROGRESS");
        /**
         * IsPainted, IsNew, IsSubscriptionUsed and IsNewbiePic are ints, not booleans, so they
         * keep whatever number the entity holds, while IsHide, IsShare, IsShowIntroduce and
         * FixToolGiftCount are booleans stored as 0 or 1.
         */
        public final static org.greenrobot.greendao.Property IsPainted = new org.greenrobot.greendao.Property(16, int.class, "isPainted", false, "IS_PAINTED");
        public final static org.greenrobot.greendao.Property IsNew = new org.greenrobot.greendao.Property(17, int.class, "isNew", false, "IS_NEW");
        /**
         * The boolean properties sit in INTEGER NOT NULL columns; when read back, any non-zero
         * value counts as true.
         */
        public final static org.greenrobot.greendao.Property IsHide = new org.greenrobot.greendao.Property(18, boolean.class, "isHide", false, "IS_HIDE");
        public final static org.greenrobot.greendao.Property IsShare = new org.greenrobot.greendao.Property(19, boolean.class, "isShare", false, "IS_SHARE");
        public final static org.greenrobot.greendao.Property IsSubscriptionUsed = new org.greenrobot.greendao.Property(20, int.class, "isSubscriptionUsed", false, "IS_SUBSCRIPTION_USED");
        public final static org.greenrobot.greendao.Property IsNewbiePic = new org.greenrobot.greendao.Property(21, int.class, "isNewbiePic", false, "IS_NEWBIE_PIC");
        public final static org.greenrobot.greendao.Property Signature = new org.greenrobot.greendao.Property(22, String.class, "signature", false, "SIGNATURE");
        public final static org.greenrobot.greendao.Property Relation = new org.greenrobot.greendao.Property(23, String.class, "relation", false, "RELATION");
        public final static org.greenrobot.greendao.Property ThemeId = new org.greenrobot.greendao.Property(24, String.class, "themeId", false, "THEME_ID");
        public final static org.greenrobot.greendao.Property TemplateType = new org.greenrobot.greendao.Property(25, String.class, "templateType", false, "TEMPLATE_TYPE");
        public final static org.greenrobot.greendao.Property Tag = new org.greenrobot.greendao.Property(26, String.class, "tag", false, "TAG");
        public final static org.greenrobot.greendao.Property Shape = new org.greenrobot.greendao.Property(27, String.class, "shape", false, "SHAPE");
        public final static org.greenrobot.greendao.Property Proportion = new org.greenrobot.greendao.Property(28, String.class, "proportion", false, "PROPORTION");
        public final static org.greenrobot.greendao.Property Year = new org.greenrobot.greendao.Property(29, String.class, "year", false, "YEAR");
        public final static org.greenrobot.greendao.Property Month = new org.greenrobot.greendao.Property(30, String.class, "month", false, "MONTH");
        public final static org.greenrobot.greendao.Property CountryExclude = new org.greenrobot.greendao.Property(31, String.class, "countryExclude", false, "COUNTRY_EXCLUDE");
        /**
         * BonusId is an int between two text properties, so its column is NOT NULL while the
         * columns around it accept NULL.
         */
        public final static org.greenrobot.greendao.Property BonusId = new org.greenrobot.greendao.Property(32, int.class, "bonusId", false, "BONUS_ID");
        public final static org.greenrobot.greendao.Property Title = new org.greenrobot.greendao.Property(33, String.class, "title", false, "TITLE");
        public final static org.greenrobot.greendao.Property Sub_title = new org.greenrobot.greendao.Property(34, String.class, "sub_title", false, "SUB_TITLE");
        public final static org.greenrobot.greendao.Property Introduce = new org.greenrobot.greendao.Property(35, String.class, "introduce", false, "INTRODUCE");
        public final static org.greenrobot.greendao.Property IsShowIntroduce = new org.greenrobot.greendao.Property(36, boolean.class, "isShowIntroduce", false, "IS_SHOW_INTRODUCE");
        public final static org.greenrobot.greendao.Property IntroduceBg_top = new org.greenrobot.greendao.Property(37, String.class, "introduceBg_top", false, "INTRODUCE_BG_TOP");
        public final static org.greenrobot.greendao.Property IntroduceBg_bottom = new org.greenrobot.greendao.Property(38, String.class, "introduceBg_bottom", false, "INTRODUCE_BG_BOTTOM");
        public final static org.greenrobot.greendao.Property IntroduceBg_color = new org.greenrobot.greendao.Property(39, String.class, "introduceBg_color", false, "INTRODUCE_BG_COLOR");
        public final static org.greenrobot.greendao.Property ContentColor = new org.greenrobot.greendao.Property(40, String.class, "contentColor", false, "CONTENT_COLOR");
        public final static org.greenrobot.greendao.Property Continue_btn_color = new org.greenrobot.greendao.Property(41, String.class, "continue_btn_color", false, "CONTINUE_BTN_COLOR");
        public final static org.greenrobot.greendao.Property Audio1 = new org.greenrobot.greendao.Property(42, String.class, "audio1", false, "AUDIO1");
        public final static org.greenrobot.greendao.Property Audio2 = new org.greenrobot.greendao.Property(43, String.class, "audio2", false, "AUDIO2");
        public final static org.greenrobot.greendao.Property Audios = new org.greenrobot.greendao.Property(44, String.class, "audios", false, "AUDIOS");
        public final static org.greenrobot.greendao.Property AudioDomain = new org.greenrobot.greendao.Property(45, String.class, "audioDomain", false, "AUDIO_DOMAIN");
        /**
         * ToolGiftCount is an int NOT NULL column, and FixToolGiftCount, which follows it, is a
         * boolean stored as 0 or 1.
         */
        public final static org.greenrobot.greendao.Property ToolGiftCount = new org.greenrobot.greendao.Property(46, int.class, "toolGiftCount", false, "TOOL_GIFT_COUNT");
        public final static org.greenrobot.greendao.Property FixToolGiftCount = new org.greenrobot.greendao.Property(47, boolean.class, "fixToolGiftCount", false, "FIX_TOOL_GIFT_COUNT");
        public final static org.greenrobot.greendao.Property MallAddress = new org.greenrobot.greendao.Property(48, String.class, "mallAddress", false, "MALL_ADDRESS");
        public final static org.greenrobot.greendao.Property LipstickTitle = new org.greenrobot.greendao.Property(49, String.class, "lipstickTitle", false, "LIPSTICK_TITLE");
        /**
         * Last property, with ordinal 50. A column appended after it would take ordinal 51, bind
         * index 52 and cursor offset offset+51, and would need matching changes in createTable,
         * both bindValues and both readEntity methods.
         */
        public final static org.greenrobot.greendao.Property LipstickContent = new org.greenrobot.greendao.Property(50, String.class, "lipstickContent", false, "LIPSTICK_CONTENT");
    }

    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession attached.
     */
    public ImgInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes both the config and the owning session on to AbstractDao.
     */
    public ImgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS "IMG_INFO", so
        // running it when the table already exists does nothing. With false, the same call fails
        // on such a database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order is the contract for the whole class. _id INTEGER PRIMARY KEY makes the
        // id an alias of SQLite's rowid, so an insert with no id bound gets one assigned. NAME is
        // UNIQUE: a second row with the same non-null name violates the constraint, but several
        // rows may still hold NULL there. Every int, float and boolean column is NOT NULL, which
        // is why the bind and read code never checks them for null.
        db.execSQL("CREATE TABLE " + constraint + "\"IMG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT UNIQUE ," + // 1: name
                "\"TYPE_ID\" TEXT," + // 2: typeId
                "\"CATEGORY\" TEXT," + // 3: category
                "\"SALE_TYPE\" INTEGER NOT NULL ," + // 4: saleType
                "\"ANDROID_SALE_TYPE\" INTEGER NOT NULL ," + // 5: android_saleType
                "\"WEIGHT\" INTEGER NOT NULL ," + // 6: weight
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 7: sequence
                "\"HANDLE\" INTEGER NOT NULL ," + // 8: handle
                "\"ACTIVE_TIME\" TEXT," + // 9: activeTime
                "\"UPDATE_TIME\" TEXT," + // 10: updateTime
                "\"THUMBNAIL_URL\" TEXT," + // 11: thumbnailUrl
                "\"CONTENT_URL\" TEXT," + // 12: contentUrl
                "\"OK_URL\" TEXT," + // 13: okUrl
                "\"FINISH_PIC_URL\" TEXT," + // 14: finishPicUrl
                "\"PAINT_PROGRESS\" REAL NOT NULL ," + // 15: paintProgress
                "\"IS_PAINTED\" INTEGER NOT NULL ," + // 16: isPainted
                "\"IS_NEW\" INTEGER NOT NULL ," + // 17: isNew
                "\"IS_HIDE\" INTEGER NOT NULL ," + // 18: isHide
                "\"IS_SHARE\" INTEGER NOT NULL ," + // 19: isShare
                "\"IS_SUBSCRIPTION_USED\" INTEGER NOT NULL ," + // 20: isSubscriptionUsed
                "\"IS_NEWBIE_PIC\" INTEGER NOT NULL ," + // 21: isNewbiePic
                "\"SIGNATURE\" TEXT," + // 22: signature
                "\"RELATION\" TEXT," + // 23: relation
                "\"THEME_ID\" TEXT," + // 24: themeId
                "\"TEMPLATE_TYPE\" TEXT," + // 25: templateType
                "\"TAG\" TEXT," + // 26: tag
                "\"SHAPE\" TEXT," + // 27: shape
                "\"PROPORTION\" TEXT," + // 28: proportion
                "\"YEAR\" TEXT," + // 29: year
                "\"MONTH\" TEXT," + // 30: month
                "\"COUNTRY_EXCLUDE\" TEXT," + // 31: countryExclude
                "\"BONUS_ID\" INTEGER NOT NULL ," + // 32: bonusId
                "\"TITLE\" TEXT," + // 33: title
                "\"SUB_TITLE\" TEXT," + // 34: sub_title
                "\"INTRODUCE\" TEXT," + // 35: introduce
                "\"IS_SHOW_INTRODUCE\" INTEGER NOT NULL ," + // 36: isShowIntroduce
                "\"INTRODUCE_BG_TOP\" TEXT," + // 37: introduceBg_top
                "\"INTRODUCE_BG_BOTTOM\" TEXT," + // 38: introduceBg_bottom
                "\"INTRODUCE_BG_COLOR\" TEXT," + // 39: introduceBg_color
                "\"CONTENT_COLOR\" TEXT," + // 40: contentColor
                "\"CONTINUE_BTN_COLOR\" TEXT," + // 41: continue_btn_color
                "\"AUDIO1\" TEXT," + // 42: audio1
                "\"AUDIO2\" TEXT," + // 43: audio2
                "\"AUDIOS\" TEXT," + // 44: audios
                "\"AUDIO_DOMAIN\" TEXT," + // 45: audioDomain
                "\"TOOL_GIFT_COUNT\" INTEGER NOT NULL ," + // 46: toolGiftCount
                "\"FIX_TOOL_GIFT_COUNT\" INTEGER NOT NULL ," + // 47: fixToolGiftCount
                "\"MALL_ADDRESS\" TEXT," + // 48: mallAddress
                "\"LIPSTICK_TITLE\" TEXT," + // 49: lipstickTitle
                "\"LIPSTICK_CONTENT\" TEXT);"); // 50: lipstickContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table raises an SQL error instead of doing
        // nothing. The name is written literally here and does not come from TABLENAME.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMG_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Copies one entity into a prepared statement whose parameters follow createTable's column
     * order, with each index equal to the property ordinal plus one. Nullable fields are bound
     * only when they are non-null, and a skipped index stays NULL because clearBindings runs
     * first. Primitive fields are always bound, which keeps the NOT NULL columns filled. The
     * SQLiteStatement overload below must bind exactly the same way, or rows written through the
     * two paths would differ.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ImgInfo entity) {
        // Statements can be reused for several entities. Without clearing, a field that is null on
        // this entity would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        // When id is null, nothing is bound at index 1, so on insert SQLite picks a rowid itself
        // and updateKeyAfterInsert stores it back on the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A non-null name that already exists in another row makes the statement fail on the
        // UNIQUE constraint when it executes.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(3, typeId);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(4, category);
        }
 
        // Indexes 5 to 9 are the int columns declared NOT NULL, bound without a null check. For
        // example, weight 3 is bound as long 3 at index 7, which is column WEIGHT with property
        // ordinal 6.
        stmt.bindLong(5, entity.getSaleType());
        stmt.bindLong(6, entity.getAndroid_saleType());
        stmt.bindLong(7, entity.getWeight());
        stmt.bindLong(8, entity.getSequence());
        stmt.bindLong(9, entity.getHandle());
 
        // Time fields are stored as whatever text the entity holds; an empty string is stored as
        // an empty string, not as NULL.
        String activeTime = entity.getActiveTime();
        if (activeTime != null) {
            stmt.bindString(10, activeTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(11, updateTime);
        }
 
        // The four URL strings go to indexes 12 to 15, and each null among them leaves its column
        // NULL.
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(12, thumbnailUrl);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(13, contentUrl);
        }
 
        String okUrl = entity.getOkUrl();
        if (okUrl != null) {
            stmt.bindString(14, okUrl);
        }
 
        String finishPicUrl = entity.getFinishPicUrl();
        if (finishPicUrl != null) {
            stmt.bindString(15, finishPicUrl);
        }
        // paintProgress is widened from float to double for the REAL column and read back with
        // getFloat, so a value such as 0.75f comes back unchanged.
        stmt.bindDouble(16, entity.getPaintProgress());
        // isPainted and isNew are bound as their exact int values and are not turned into 0 or 1,
        // so a 2 is stored as 2.
        stmt.bindLong(17, entity.getIsPainted());
        stmt.bindLong(18, entity.getIsNew());
        // Booleans become 1L or 0L; readEntity turns any non-zero value back into true.
        stmt.bindLong(19, entity.getIsHide() ? 1L: 0L);
        stmt.bindLong(20, entity.getIsShare() ? 1L: 0L);
        // These two int flags are stored unchanged, in the same way as isPainted and isNew.
        stmt.bindLong(21, entity.getIsSubscriptionUsed());
        stmt.bindLong(22, entity.getIsNewbiePic());
 
        // Indexes 23 to 32 are nullable text columns that use the same skip-if-null pattern as the
        // fields above.
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(23, signature);
        }
 
        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(24, relation);
        }
 
        String themeId = entity.getThemeId();
        if (themeId != null) {
            stmt.bindString(25, themeId);
        }
 
        String templateType = entity.getTemplateType();
        if (templateType != null) {
            stmt.bindString(26, templateType);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(27, tag);
        }
 
        String shape = entity.getShape();
        if (shape != null) {
            stmt.bindString(28, shape);
        }
 
        String proportion = entity.getProportion();
        if (proportion != null) {
            stmt.bindString(29, proportion);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(30, year);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(31, month);
        }
 
        String countryExclude = entity.getCountryExclude();
        if (countryExclude != null) {
            stmt.bindString(32, countryExclude);
        }
        // bonusId is at index 33 (ordinal 32) between two text columns and is always bound, since
        // its column is NOT NULL.
        stmt.bindLong(33, entity.getBonusId());
 
        // title, sub_title and introduce go to indexes 34 to 36 and are left NULL when absent.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(34, title);
        }
 
        String sub_title = entity.getSub_title();
        if (sub_title != null) {
            stmt.bindString(35, sub_title);
        }
 
        String introduce = entity.getIntroduce();
        if (introduce != null) {
            stmt.bindString(36, introduce);
        }
        // isShowIntroduce goes to index 37 as 1 or 0.
        stmt.bindLong(37, entity.getIsShowIntroduce() ? 1L: 0L);
 
        // The three introduce background strings and the two colour strings fill indexes 38 to 42
        // as plain text.
        String introduceBg_top = entity.getIntroduceBg_top();
        if (introduceBg_top != null) {
            stmt.bindString(38, introduceBg_top);
        }
 
        String introduceBg_bottom = entity.getIntroduceBg_bottom();
        if (introduceBg_bottom != null) {
            stmt.bindString(39, introduceBg_bottom);
        }
 
        String introduceBg_color = entity.getIntroduceBg_color();
        if (introduceBg_color != null) {
            stmt.bindString(40, introduceBg_color);
        }
 
        String contentColor = entity.getContentColor();
        if (contentColor != null) {
            stmt.bindString(41, contentColor);
        }
 
        String continue_btn_color = entity.getContinue_btn_color();
        if (continue_btn_color != null) {
            stmt.bindString(42, continue_btn_color);
        }
 
        // audio1, audio2, audios and audioDomain go to indexes 43 to 46, each as a single TEXT
        // value.
        String audio1 = entity.getAudio1();
        if (audio1 != null) {
            stmt.bindString(43, audio1);
        }
 
        String audio2 = entity.getAudio2();
        if (audio2 != null) {
            stmt.bindString(44, audio2);
        }
 
        String audios = entity.getAudios();
        if (audios != null) {
            stmt.bindString(45, audios);
        }
 
        String audioDomain = entity.getAudioDomain();
        if (audioDomain != null) {
            stmt.bindString(46, audioDomain);
        }
        // toolGiftCount at index 47 is always bound as a number, and fixToolGiftCount at index 48
        // as 1 or 0.
        stmt.bindLong(47, entity.getToolGiftCount());
        stmt.bindLong(48, entity.getFixToolGiftCount() ? 1L: 0L);
 
        // mallAddress and the two lipstick strings fill the last three parameters, indexes 49 to
        // 51.
        String mallAddress = entity.getMallAddress();
        if (mallAddress != null) {
            stmt.bindString(49, mallAddress);
        }
 
        String lipstickTitle = entity.getLipstickTitle();
        if (lipstickTitle != null) {
            stmt.bindString(50, lipstickTitle);
        }
 
        // Index 51 is the last parameter and matches the 51st column of createTable; the read side
        // finds it at offset+50.
        String lipstickContent = entity.getLipstickContent();
        if (lipstickContent != null) {
            stmt.bindString(51, lipstickContent);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but written against Android's
     * SQLiteStatement; AbstractDao declares both overloads. Any change to an index, a type or the
     * null handling has to be repeated here, or the two write paths would store different rows for
     * the same entity.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImgInfo entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must end up
        // NULL and not carry a previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves index 1 unbound, so SQLite assigns the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Binding a name that already belongs to another row fails on the UNIQUE constraint.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(3, typeId);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(4, category);
        }
 
        // NOT NULL int columns at indexes 5 to 9 are always bound.
        stmt.bindLong(5, entity.getSaleType());
        stmt.bindLong(6, entity.getAndroid_saleType());
        stmt.bindLong(7, entity.getWeight());
        stmt.bindLong(8, entity.getSequence());
        stmt.bindLong(9, entity.getHandle());
 
        String activeTime = entity.getActiveTime();
        if (activeTime != null) {
            stmt.bindString(10, activeTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(11, updateTime);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(12, thumbnailUrl);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(13, contentUrl);
        }
 
        String okUrl = entity.getOkUrl();
        if (okUrl != null) {
            stmt.bindString(14, okUrl);
        }
 
        String finishPicUrl = entity.getFinishPicUrl();
        if (finishPicUrl != null) {
            stmt.bindString(15, finishPicUrl);
        }
        // The float is widened to double here as well; both overloads must use the same type at
        // each index.
        stmt.bindDouble(16, entity.getPaintProgress());
        stmt.bindLong(17, entity.getIsPainted());
        stmt.bindLong(18, entity.getIsNew());
        // Booleans are stored as 1L or 0L, matching the other overload.
        stmt.bindLong(19, entity.getIsHide() ? 1L: 0L);
        stmt.bindLong(20, entity.getIsShare() ? 1L: 0L);
        stmt.bindLong(21, entity.getIsSubscriptionUsed());
        stmt.bindLong(22, entity.getIsNewbiePic());
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(23, signature);
        }
 
        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(24, relation);
        }
 
        String themeId = entity.getThemeId();
        if (themeId != null) {
            stmt.bindString(25, themeId);
        }
 
        String templateType = entity.getTemplateType();
        if (templateType != null) {
            stmt.bindString(26, templateType);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(27, tag);
        }
 
        String shape = entity.getShape();
        if (shape != null) {
            stmt.bindString(28, shape);
        }
 
        String proportion = entity.getProportion();
        if (proportion != null) {
            stmt.bindString(29, proportion);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(30, year);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(31, month);
        }
 
        String countryExclude = entity.getCountryExclude();
        if (countryExclude != null) {
            stmt.bindString(32, countryExclude);
        }
        // bonusId at index 33 is always bound.
        stmt.bindLong(33, entity.getBonusId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(34, title);
        }
 
        String sub_title = entity.getSub_title();
        if (sub_title != null) {
            stmt.bindString(35, sub_title);
        }
 
        String introduce = entity.getIntroduce();
        if (introduce != null) {
            stmt.bindString(36, introduce);
        }
        // isShowIntroduce is stored as 1 or 0.
        stmt.bindLong(37, entity.getIsShowIntroduce() ? 1L: 0L);
 
        String introduceBg_top = entity.getIntroduceBg_top();
        if (introduceBg_top != null) {
            stmt.bindString(38, introduceBg_top);
        }
 
        String introduceBg_bottom = entity.getIntroduceBg_bottom();
        if (introduceBg_bottom != null) {
            stmt.bindString(39, introduceBg_bottom);
        }
 
        String introduceBg_color = entity.getIntroduceBg_color();
        if (introduceBg_color != null) {
            stmt.bindString(40, introduceBg_color);
        }
 
        String contentColor = entity.getContentColor();
        if (contentColor != null) {
            stmt.bindString(41, contentColor);
        }
 
        String continue_btn_color = entity.getContinue_btn_color();
        if (continue_btn_color != null) {
            stmt.bindString(42, continue_btn_color);
        }
 
        String audio1 = entity.getAudio1();
        if (audio1 != null) {
            stmt.bindString(43, audio1);
        }
 
        String audio2 = entity.getAudio2();
        if (audio2 != null) {
            stmt.bindString(44, audio2);
        }
 
        String audios = entity.getAudios();
        if (audios != null) {
            stmt.bindString(45, audios);
        }
 
        String audioDomain = entity.getAudioDomain();
        if (audioDomain != null) {
            stmt.bindString(46, audioDomain);
        }
        // toolGiftCount is bound as a number and fixToolGiftCount as 1 or 0, at indexes 47 and 48.
        stmt.bindLong(47, entity.getToolGiftCount());
        stmt.bindLong(48, entity.getFixToolGiftCount() ? 1L: 0L);
 
        String mallAddress = entity.getMallAddress();
        if (mallAddress != null) {
            stmt.bindString(49, mallAddress);
        }
 
        String lipstickTitle = entity.getLipstickTitle();
        if (lipstickTitle != null) {
            stmt.bindString(50, lipstickTitle);
        }
 
        // The last parameter, index 51, corresponds to cursor offset offset+50 in readEntity.
        String lipstickContent = entity.getLipstickContent();
        if (lipstickContent != null) {
            stmt.bindString(51, lipstickContent);
        }
    }

    /**
     * Reads only the primary key from the row. A NULL _id gives null, and getLong is not called on
     * that column.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. When a row starts with this
        // table's columns, offset is 0, and since the id is always the first column the read is at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new ImgInfo from 51 consecutive cursor columns starting at offset, passing them in
     * the constructor's argument order, which must match createTable. NULL text and id columns
     * become null, while int, float and boolean columns are read directly because they are NOT
     * NULL. For example, with offset 3, weight comes from cursor column 9 and lipstickContent from
     * column 53.
     */
    @Override
    public ImgInfo readEntity(Cursor cursor, int offset) {
        // Booleans are read with getShort and compared with zero, so a stored 1, or any other
        // non-zero number, gives true.
        ImgInfo entity = new ImgInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // typeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category
            cursor.getInt(offset + 4), // saleType
            cursor.getInt(offset + 5), // android_saleType
            cursor.getInt(offset + 6), // weight
            cursor.getInt(offset + 7), // sequence
            cursor.getInt(offset + 8), // handle
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // activeTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updateTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // thumbnailUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // contentUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // okUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // finishPicUrl
            cursor.getFloat(offset + 15), // paintProgress
            cursor.getInt(offset + 16), // isPainted
            cursor.getInt(offset + 17), // isNew
            cursor.getShort(offset + 18) != 0, // isHide
            cursor.getShort(offset + 19) != 0, // isShare
            cursor.getInt(offset + 20), // isSubscriptionUsed
            cursor.getInt(offset + 21), // isNewbiePic
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // signature
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // relation
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // themeId
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // templateType
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // tag
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // shape
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // proportion
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // year
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // month
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // countryExclude
            cursor.getInt(offset + 32), // bonusId
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // title
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // sub_title
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // introduce
            cursor.getShort(offset + 36) != 0, // isShowIntroduce
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // introduceBg_top
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // introduceBg_bottom
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // introduceBg_color
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // contentColor
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // continue_btn_color
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // audio1
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // audio2
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // audios
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // audioDomain
            cursor.getInt(offset + 46), // toolGiftCount
            cursor.getShort(offset + 47) != 0, // fixToolGiftCount
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // mallAddress
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // lipstickTitle
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50) // lipstickContent
        );
        return entity;
    }
     
    /**
     * Refills an existing ImgInfo instead of creating a new one. Every field is overwritten, so a
     * NULL column sets its field to null rather than leaving the old value in place.
     */
    @Override
    public void readEntity(Cursor cursor, ImgInfo entity, int offset) {
        // These reads mirror the constructor version column by column; the two readEntity methods
        // must change together when a column is added or moved.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTypeId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSaleType(cursor.getInt(offset + 4));
        entity.setAndroid_saleType(cursor.getInt(offset + 5));
        entity.setWeight(cursor.getInt(offset + 6));
        entity.setSequence(cursor.getInt(offset + 7));
        entity.setHandle(cursor.getInt(offset + 8));
        entity.setActiveTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setThumbnailUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContentUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOkUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFinishPicUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // The REAL column is read with getFloat, which narrows the double that bindValues stored.
        entity.setPaintProgress(cursor.getFloat(offset + 15));
        entity.setIsPainted(cursor.getInt(offset + 16));
        entity.setIsNew(cursor.getInt(offset + 17));
        // Any non-zero short counts as true, so 1 and, for example, 5 both set isHide.
        entity.setIsHide(cursor.getShort(offset + 18) != 0);
        entity.setIsShare(cursor.getShort(offset + 19) != 0);
        entity.setIsSubscriptionUsed(cursor.getInt(offset + 20));
        entity.setIsNewbiePic(cursor.getInt(offset + 21));
        entity.setSignature(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRelation(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setThemeId(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTemplateType(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTag(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setShape(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setProportion(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setYear(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setMonth(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setCountryExclude(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // bonusId is read as a plain int because its column is NOT NULL.
        entity.setBonusId(cursor.getInt(offset + 32));
        entity.setTitle(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setSub_title(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setIntroduce(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        // isShowIntroduce and, further down, fixToolGiftCount are decoded as non-zero equals true,
        // the same way as the constructor version.
        entity.setIsShowIntroduce(cursor.getShort(offset + 36) != 0);
        entity.setIntroduceBg_top(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setIntroduceBg_bottom(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setIntroduceBg_color(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setContentColor(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setContinue_btn_color(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setAudio1(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setAudio2(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setAudios(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setAudioDomain(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setToolGiftCount(cursor.getInt(offset + 46));
        entity.setFixToolGiftCount(cursor.getShort(offset + 47) != 0);
        entity.setMallAddress(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setLipstickTitle(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        // Last column at offset+50, which matches bind index 51.
        entity.setLipstickContent(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
     }
    
    /**
     * Receives the rowid returned after an insert. Because _id is INTEGER PRIMARY KEY, the rowid
     * is the id, so it is written into the entity and returned as its key. For example, inserting
     * an entity with a null id into a table whose largest _id is 41 normally yields rowId 42,
     * which the entity then holds.
     */
    @Override
    protected final Long updateKeyAfterInsert(ImgInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(ImgInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id, whether the caller set it or updateKeyAfterInsert did.
     * Unlike getKey, this dereferences the entity, so the argument must not be null.
     */
    @Override
    public boolean hasKey(ImgInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao issue UPDATE statements for ImgInfo, which use the same
     * bindValues column order.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
