/*
 * Holds the root of a JSON configuration that Gson maps through the @SerializedName keys:
 * top-level flags and strings, plus nested Thinking, Attribution, Ads, Tools and SelectModule
 * objects. Callers read it through plain getters. The exceptions are country, which is returned in
 * lower case, and isCn and isGp, which are derived from it. Both region checks go through
 * getCountry, so country must be set, from JSON or by setCountry, before either is called.
 */
package com.qq.tools.obtainconfig.configBean;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class JsonRootBean {

    /**
     * When the JSON has no enableConfig key this stays false, since boolean fields start at false.
     */
    @SerializedName("enableConfig")
    private boolean enableConfig;

    /**
     * The string fields given an empty-string initializer read as "" rather than null when their
     * key is missing from the JSON. Country and the string fields after it have no initializer and
     * stay null.
     */
    @SerializedName("productName")
    private String productName = "";

    @SerializedName("packageName")
    private String packageName = "";

    @SerializedName("uri")
    private String uri = "";

    @SerializedName("iapVerifyUrl")
    private String iapVerifyUrl = "";

    @SerializedName("domain")
    private String domain = "";

    /**
     * Stored exactly as given. getCountry lowercases it on every read, so "CN" and "cn" both match
     * in isCn.
     */
    @SerializedName("country")
    private String country;


    @SerializedName("realnamekey")
    private String realnamekey;

    @SerializedName("accessPlatFormType")
    private String accessPlatFormType;

    @SerializedName("platform")
    private String platform;

    @SerializedName("sdkVersion")
    private String sdkVersion;

    @SerializedName("isOnlineEarning")
    private boolean isOnlineEarning;

    @SerializedName("thinking")
    private Thinking thinking;

    @SerializedName("attribution")
    private Attribution attribution;

    @SerializedName("ads")
    private Ads ads;

    @SerializedName("tools")
    private Tools tools;

    @SerializedName("selectModule")
    private SelectModule selectModule;

    /**
     * Holds whatever the JSON supplied. The isCn method can only change it from false to true,
     * never back.
     */
    @SerializedName("isCn")
    private boolean isCn = false;

    @SerializedName("isGp")
    private boolean isGp = false;

    /**
     * Returns true if the JSON or an earlier call already set isCn, or if the lowercased country
     * equals "cn". A match is written back to the field, so later calls stay true even after
     * setCountry changes the country. A null country throws NullPointerException inside
     * getCountry.
     */
    public boolean isCn() {
        if (this.getCountry().equals("cn")){
            isCn = true;
        }
        return isCn;
    }

    /**
     * Follows the same rule as isCn, but for "gp". For example, country "GP" lowercases to "gp",
     * sets isGp to true and returns true. Country "us" returns the JSON value unchanged.
     */
    public boolean isGp() {
        if (this.getCountry().equals("gp")){
            isGp = true;
        }
        return isGp;
    }

    public void setEnableConfig(boolean enableConfig) {
        this.enableConfig = enableConfig;
    }

    public boolean isEnableConfig() {
        return enableConfig;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public String getIapVerifyUrl() {
        return iapVerifyUrl;
    }

    public void setIapVerifyUrl(String iapVerifyUrl) {
        this.iapVerifyUrl = iapVerifyUrl;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Lowercases with Locale.ROOT so the result does not depend on the device language. For
     * example, a Turkish default locale would otherwise turn "I" into a dotless i.
     */
    public String getCountry() {
        return country.toLowerCase(Locale.ROOT);
    }



    public void setRealnamekey(String realnamekey) {
        this.realnamekey = realnamekey;
    }

    public String getRealnamekey() {
        return realnamekey;
    }

    public void setAccessPlatFormType(String accessPlatFormType) {
        this.accessPlatFormType = accessPlatFormType;
    }

    public String getAccessPlatFormType() {
        return accessPlatFormType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setIsOnlineEarning(boolean isOnlineEarning) {
        this.isOnlineEarning = isOnlineEarning;
    }

    public boolean getIsOnlineEarning() {
        return isOnlineEarning;
    }

    public void setThinking(Thinking thinking) {
        this.thinking = thinking;
    }

    public Thinking getThinking() {
        return thinking;
    }

    public void setAttribution(Attribution attribution) {
        this.attribution = attribution;
    }

    public Attribution getAttribution() {
        return attribution;
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }

    public Ads getAds() {
        return ads;
    }

    public void setTools(Tools tools) {
        this.tools = tools;
    }

    public Tools getTools() {
        return tools;
    }

    public void setSelectModule(SelectModule selectModule) {
        this.selectModule = selectModule;
    }

    public SelectModule getSelectModule() {
        return selectModule;
    }

    @Override
    public String toString() {
        // Prints country as stored rather than lowercased, and leaves out isCn and isGp. Nested
        // objects print through their own toString.
        return "JsonRootBean{" +
                "enableConfig=" + enableConfig +
                ", productName='" + productName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", uri='" + uri + '\'' +
                ", iapVerifyUrl='" + iapVerifyUrl + '\'' +
                ", domain='" + domain + '\'' +
                ", country='" + country + '\'' +
                ", realnamekey='" + realnamekey + '\'' +
                ", accessPlatFormType='" + accessPlatFormType + '\'' +
                ", platform='" + platform + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", isOnlineEarning='" + isOnlineEarning + '\'' +
                ", thinking=" + thinking +
                ", attribution=" + attribution +
                ", ads=" + ads +
                ", tools=" + tools +
                ", selectModule=" + selectModule +
                '}';
    }
}
