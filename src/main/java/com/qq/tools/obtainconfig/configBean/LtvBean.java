/*
 * Carries one ad revenue record: which mediation, network, unit and placement served an ad; its
 * eCPM and revenue figures; the scene, currency and bidding flag; timing; an attribution token;
 * and a free-form map for extra values. The constructor fixes the mediation type, ad type and
 * currency. Every other field starts at its declared default and is filled in through setters
 * before the record is read or printed. The @SerializedName keys give the JSON name of each field.
 */
package com.qq.tools.obtainconfig.configBean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * There is no no-arg constructor, so any instance built in code must supply mediation type, ad
 * type and currency.
 */
public class LtvBean {
    /**
     * 聚合广告平台
     */
    @SerializedName("mediationType")
    private String mediationType = "";
    /**
     * 广告类型（开屏、插屏、原生、激励）
     */
    @SerializedName("adType")
    private String adType = "";
    /**
     * 广告单元ID
     */
    @SerializedName("adUnitId")
    private String adUnitId = "";
    /**
     * 广告平台
     */
    @SerializedName("networkName")
    private String networkName = "";

    /**
     * Like the other string fields it starts as an empty string rather than null, and
     * setPlacementId is its only writer.
     */
    @SerializedName("placementId")
    private String placementId = "";
    /**
     * 广告ECPM
     */
    @SerializedName("ecpm")
    private double ecpm = 0;
    /**
     * 动态库ECPM
     */
    @SerializedName("dkECpm")
    private double dkECpm = 0;
    /**
     * 广告预计收益
     */
    @SerializedName("revenue")
    private double revenue = 0;
    /**
     * 触发场景
     */
    @SerializedName("scene")
    private String scene = "";
    /**
     * 货币类型
     */
    @SerializedName("currency")
    private String currency = "";
    /**
     * 广告是否为竞价模式
     */
    @SerializedName("isBid")
    private String isBid = "";
    /**
     * 同时触发广告加载的平台
     */
    @SerializedName("tech")
    private String tech = "-99";
    /**
     * 广告加载成功～广告播放间隔时间
     */
    @SerializedName("adDuration")
    private long adDuration = 0;
    /**
     * adjust token 用于归因
     */
    @SerializedName("token")
    private String token = "";

    /**
     * Starts empty and changes only through setLoadId. toString prints it between adDuration and
     * token.
     */
    @SerializedName("loadId")
    private String loadId = "";
    /**
     * 动态库AB标记
     */
    @SerializedName("abFlag")
    private String abFlag = "";

    /**
     * 扩展字段，一般用于传递一些不固定的get set 以外的参数
     */
    @SerializedName("otherArgs")
    private Map<String,Object> otherArgs = new HashMap<>();

    /**
     * Sets only the three identifying fields, storing the arguments as given, so passing null here
     * replaces the empty-string default. The other fields keep their initial values, such as tech
     * at "-99", the amounts at 0 and otherArgs as an empty HashMap.
     */
    public LtvBean(String mediationType, String adType, String currency) {
        this.mediationType = mediationType;
        this.adType = adType;
        this.currency = currency;
    }

    public String getAbFlag() {
        return abFlag;
    }

    public long getAdDuration() {
        return adDuration;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getCurrency() {
        return currency;
    }

    public double getDkECpm() {
        return dkECpm;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getIsBid() {
        return isBid;
    }

    public String getLoadId() {
        return loadId;
    }

    public String getMediationType() {
        return mediationType;
    }

    public String getNetworkName() {
        return networkName;
    }

    /**
     * Returns the map the bean holds, not a copy. Entries a caller adds through it therefore show
     * up in the record and in toString.
     */
    public Map<String, Object> getOtherArgs() {
        return otherArgs;
    }

    public String getPlacementId() {
        return placementId;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getScene() {
        return scene;
    }

    /**
     * Returns "-99" until setTech has been called.
     */
    public String getTech() {
        return tech;
    }

    public String getToken() {
        return token;
    }

    public void setAbFlag(String abFlag) {
        this.abFlag = abFlag;
    }

    /**
     * Stores the value as given with no range check. Zero is also the value before any call.
     */
    public void setAdDuration(long adDuration) {
        this.adDuration = adDuration;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setDkECpm(double dkECpm) {
        this.dkECpm = dkECpm;
    }

    /**
     * ecpm, dkECpm and revenue are plain doubles that start at 0, so a record whose setters were
     * never called reports zero rather than a missing amount.
     */
    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setIsBid(String isBid) {
        this.isBid = isBid;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    /**
     * Replaces the map reference itself. Passing null makes getOtherArgs return null and toString
     * print "otherArgs=null".
     */
    public void setOtherArgs(Map<String, Object> otherArgs) {
        this.otherArgs = otherArgs;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setRevenue(double revenue) {
        this.revenue = revenue;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTech(String tech) {
        this.tech = tech;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of every field, with the map printed through its own toString. A
        // new record, for example, ends with "otherArgs={}".
        return "LtvBean{" +
                "mediationType='" + mediationType + '\'' +
                ", adType='" + adType + '\'' +
                ", adUnitId='" + adUnitId + '\'' +
                ", networkName='" + networkName + '\'' +
                ", placementId='" + placementId + '\'' +
                ", ecpm=" + ecpm +
                ", dkECpm=" + dkECpm +
                ", revenue=" + revenue +
                ", scene='" + scene + '\'' +
                ", currency='" + currency + '\'' +
                ", isBid='" + isBid + '\'' +
                ", tech='" + tech + '\'' +
                ", adDuration=" + adDuration +
                ", loadId = " + loadId + '\'' +
                ", token='" + token + '\'' +
                ", abFlag='" + abFlag + '\'' +
                ", otherArgs=" + otherArgs +
                '}';
    }
}
