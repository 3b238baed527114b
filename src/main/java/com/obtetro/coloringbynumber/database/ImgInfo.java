/*
 * Holds one picture template as greenDAO stores it: one column per field except enterLocation,
 * with the all-fields constructor and plain accessors as its only logic. The store's queries give
 * several fields their meaning. typeId picks library, bonus or calendar lists; activeTime and
 * updateTime order them as text; isHide keeps a template off the pages; isPainted 2 marks it
 * finished; and paintProgress above 0 marks it started. name is unique and links a template to its
 * user work, whose svgFileName matches it.
 */
package com.obtetro.coloringbynumber.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;
import org.greenrobot.greendao.annotation.Unique;

@Entity
public class ImgInfo {
    /**
     * Null until the first insert, when the row id assigned by SQLite is written back; load,
     * update and delete find the row by it.
     */
    @Id
    private Long id;
    @Unique
    private String name;
    /**
     * Matched with eq in the store's queries: against the library and bonus values, or against
     * whatever typeId callers pass to the calendar and bonus page queries.
     */
    private String typeId;
    private String category;
    private int saleType;
    private int android_saleType;
    /**
     * Tie-breaker on library pages: among templates with the same activeTime, the higher weight
     * comes first.
     */
    private int weight;
    private int sequence;
    private int handle;
    /**
     * A time kept as text and compared by le, between and the sort orders as text. Every value
     * must share one zero-padded format, which the store gives as "yyyy-MM-dd ...", so that text
     * order equals time order.
     */
    private String activeTime;
    /**
     * Also text; bonus pages list the latest updateTime first.
     */
    private String updateTime;
    private String thumbnailUrl;
    private String contentUrl;
    private String okUrl;
    private String finishPicUrl;
    /**
     * Above 0 means painting has started. insertThemeToTemplate carries this value over when the
     * server sends the same picture again.
     */
    private float paintProgress;
    /**
     * The value 2 counts as finished in the store's page filters and theme counts; every other
     * value counts as not finished.
     */
    private int isPainted;
    private int isNew;
    /**
     * True keeps the template off the library and bonus pages; for a bonus picture it is also the
     * locked state.
     */
    private boolean isHide;
    private boolean isShare;
    /**
     * With paintProgress, isPainted and signature, this is one of the user-side values that a
     * theme re-insert keeps from the stored row.
     */
    private int isSubscriptionUsed;
    private int isNewbiePic;
    private String signature;
    private String relation;
    /**
     * Groups a theme's pictures; checkAllStoryPicFinish counts the theme finished only when each
     * row with this id has isPainted 2.
     */
    private String themeId;
    private String templateType;
    private String tag;
    private String shape;
    private String proportion;
    /**
     * year and month are text and matched exactly, so "03" and "3" are different months.
     */
    private String year;
    private String month;
    private String countryExclude;
    private int bonusId;
    private String title;
    private String sub_title;
    private String introduce;
    private boolean isShowIntroduce;
    private String introduceBg_top;
    private String introduceBg_bottom;
    private String introduceBg_color;
    private String contentColor;
    private String continue_btn_color;
    private String audio1;
    private String audio2;
    private String audios;
    private String audioDomain;
    private int toolGiftCount;
    private boolean fixToolGiftCount;
    /** A topic picture's shop link and its lipstick offer (TopicNewToolActivity). */
    private String mallAddress;
    private String lipstickTitle;
    private String lipstickContent;
    @Transient
    private String enterLocation;

    /**
     * Takes every stored field in declaration order, leaving out enterLocation. With 51
     * parameters, two arguments of the same type swapped by mistake still compile, so callers must
     * follow this order exactly.
     */
    public ImgInfo(Long id, String name, String typeId, String category, int saleType, int android_saleType, int weight, int sequence, int handle, String activeTime, String updateTime, String thumbnailUrl, String contentUrl, String okUrl, String finishPicUrl, float paintProgress, int isPainted, int isNew, boolean isHide, boolean isShare, int isSubscriptionUsed, int isNewbiePic, String signature, String relation, String themeId, String templateType, String tag, String shape, String proportion, String year, String month, String countryExclude, int bonusId, String title, String sub_title, String introduce, boolean isShowIntroduce, String introduceBg_top, String introduceBg_bottom, String introduceBg_color, String contentColor, String continue_btn_color, String audio1, String audio2, String audios, String audioDomain, int toolGiftCount, boolean fixToolGiftCount, String mallAddress, String lipstickTitle, String lipstickContent) {
        this.id = id;
        this.name = name;
        this.typeId = typeId;
        this.category = category;
        this.saleType = saleType;
        this.android_saleType = android_saleType;
        this.weight = weight;
        this.sequence = sequence;
        this.handle = handle;
        this.activeTime = activeTime;
        this.updateTime = updateTime;
        this.thumbnailUrl = thumbnailUrl;
        this.contentUrl = contentUrl;
        this.okUrl = okUrl;
        this.finishPicUrl = finishPicUrl;
        this.paintProgress = paintProgress;
        this.isPainted = isPainted;
        this.isNew = isNew;
        this.isHide = isHide;
        this.isShare = isShare;
        this.isSubscriptionUsed = isSubscriptionUsed;
        this.isNewbiePic = isNewbiePic;
        this.signature = signature;
        this.relation = relation;
        this.themeId = themeId;
        this.templateType = templateType;
        this.tag = tag;
        this.shape = shape;
        this.proportion = proportion;
        this.year = year;
        this.month = month;
        this.countryExclude = countryExclude;
        this.bonusId = bonusId;
        this.title = title;
        this.sub_title = sub_title;
        this.introduce = introduce;
        this.isShowIntroduce = isShowIntroduce;
        this.introduceBg_top = introduceBg_top;
        this.introduceBg_bottom = introduceBg_bottom;
        this.introduceBg_color = introduceBg_color;
        this.contentColor = contentColor;
        this.continue_btn_color = continue_btn_color;
        this.audio1 = audio1;
        this.audio2 = audio2;
        this.audios = audios;
        this.audioDomain = audioDomain;
        this.toolGiftCount = toolGiftCount;
        this.fixToolGiftCount = fixToolGiftCount;
        this.mallAddress = mallAddress;
        this.lipstickTitle = lipstickTitle;
        this.lipstickContent = lipstickContent;
    }

    /**
     * Leaves every field at its default: a null id, so insert assigns one; isPainted 0, not
     * finished; isHide false, visible; and paintProgress 0, not started.
     */
    public ImgInfo() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * A different id makes update and delete act on another row, and a null id leaves update
     * without a row to match.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Works are matched to templates by name, so a renamed template no longer finds the work
     * stored under its old name.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getTypeId() {
        return this.typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getSaleType() {
        return this.saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public int getAndroid_saleType() {
        return this.android_saleType;
    }

    public void setAndroid_saleType(int android_saleType) {
        this.android_saleType = android_saleType;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getSequence() {
        return this.sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getHandle() {
        return this.handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public String getActiveTime() {
        return this.activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getContentUrl() {
        return this.contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getOkUrl() {
        return this.okUrl;
    }

    public void setOkUrl(String okUrl) {
        this.okUrl = okUrl;
    }

    public String getFinishPicUrl() {
        return this.finishPicUrl;
    }

    public void setFinishPicUrl(String finishPicUrl) {
        this.finishPicUrl = finishPicUrl;
    }

    public float getPaintProgress() {
        return this.paintProgress;
    }

    /**
     * Changes only this object; the row keeps the old value until updateTemplate or insertTemplate
     * writes the template back.
     */
    public void setPaintProgress(float paintProgress) {
        this.paintProgress = paintProgress;
    }

    /**
     * Compare with 2 for finished, as the store does; any nonzero value other than 2 still counts
     * as not finished.
     */
    public int getIsPainted() {
        return this.isPainted;
    }

    public void setIsPainted(int isPainted) {
        this.isPainted = isPainted;
    }

    public int getIsNew() {
        return this.isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public boolean getIsHide() {
        return this.isHide;
    }

    /**
     * Clearing the flag puts the template back on its pages, but only once the change is written
     * back.
     */
    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
    }

    public boolean getIsShare() {
        return this.isShare;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }

    public int getIsSubscriptionUsed() {
        return this.isSubscriptionUsed;
    }

    public void setIsSubscriptionUsed(int isSubscriptionUsed) {
        this.isSubscriptionUsed = isSubscriptionUsed;
    }

    public int getIsNewbiePic() {
        return this.isNewbiePic;
    }

    public void setIsNewbiePic(int isNewbiePic) {
        this.isNewbiePic = isNewbiePic;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getRelation() {
        return this.relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /**
     * Used as the key for a theme's finished counts; an empty or null theme id simply groups the
     * templates that carry that value.
     */
    public String getThemeId() {
        return this.themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getTemplateType() {
        return this.templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getShape() {
        return this.shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getProportion() {
        return this.proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public String getYear() {
        return this.year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return this.month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getCountryExclude() {
        return this.countryExclude;
    }

    public void setCountryExclude(String countryExclude) {
        this.countryExclude = countryExclude;
    }

    public int getBonusId() {
        return this.bonusId;
    }

    public void setBonusId(int bonusId) {
        this.bonusId = bonusId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return this.sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getIntroduce() {
        return this.introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public boolean getIsShowIntroduce() {
        return this.isShowIntroduce;
    }

    public void setIsShowIntroduce(boolean isShowIntroduce) {
        this.isShowIntroduce = isShowIntroduce;
    }

    public String getIntroduceBg_top() {
        return this.introduceBg_top;
    }

    public void setIntroduceBg_top(String introduceBg_top) {
        this.introduceBg_top = introduceBg_top;
    }

    public String getIntroduceBg_bottom() {
        return this.introduceBg_bottom;
    }

    public void setIntroduceBg_bottom(String introduceBg_bottom) {
        this.introduceBg_bottom = introduceBg_bottom;
    }

    public String getIntroduceBg_color() {
        return this.introduceBg_color;
    }

    public void setIntroduceBg_color(String introduceBg_color) {
        this.introduceBg_color = introduceBg_color;
    }

    public String getContentColor() {
        return this.contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public String getContinue_btn_color() {
        return this.continue_btn_color;
    }

    public void setContinue_btn_color(String continue_btn_color) {
        this.continue_btn_color = continue_btn_color;
    }

    public String getAudio1() {
        return this.audio1;
    }

    public void setAudio1(String audio1) {
        this.audio1 = audio1;
    }

    public String getAudio2() {
        return this.audio2;
    }

    public void setAudio2(String audio2) {
        this.audio2 = audio2;
    }

    public String getAudios() {
        return this.audios;
    }

    public void setAudios(String audios) {
        this.audios = audios;
    }

    public String getAudioDomain() {
        return this.audioDomain;
    }

    public void setAudioDomain(String audioDomain) {
        this.audioDomain = audioDomain;
    }

    public int getToolGiftCount() {
        return this.toolGiftCount;
    }

    public void setToolGiftCount(int toolGiftCount) {
        this.toolGiftCount = toolGiftCount;
    }

    public boolean getFixToolGiftCount() {
        return this.fixToolGiftCount;
    }

    public void setFixToolGiftCount(boolean fixToolGiftCount) {
        this.fixToolGiftCount = fixToolGiftCount;
    }

    public String getMallAddress() {
        return this.mallAddress;
    }

    public void setMallAddress(String mallAddress) {
        this.mallAddress = mallAddress;
    }

    public String getLipstickTitle() {
        return this.lipstickTitle;
    }

    public void setLipstickTitle(String lipstickTitle) {
        this.lipstickTitle = lipstickTitle;
    }

    public String getLipstickContent() {
        return this.lipstickContent;
    }

    public void setLipstickContent(String lipstickContent) {
        this.lipstickContent = lipstickContent;
    }

    /**
     * Only in memory, never stored; see the field.
     */
    public String getEnterLocation() {
        return this.enterLocation;
    }

    public void setEnterLocation(String enterLocation) {
        this.enterLocation = enterLocation;
    }
}
