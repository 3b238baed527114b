/*
 * Holds one store item's fields as Gson fills them from JSON; other code reads and changes them
 * through the getters and setters, and the class does no checks or calculation of its own.
 */
package com.obtetro.coloringbynumber.pay;

/**
 * One store item. Gson reads the items from config.json ("purchase711", "purchaseNewTool") or the
 * saved purchase JSON; PurchaseHelper then builds the display beans from them.
 */
public class PurchaseBean {
    /**
     * Gson matches these private field names to the JSON keys, so renaming one stops that key from
     * loading and leaves the field at null or zero.
     */
    private String purchaseSku;
    private String purchaseItemName;
    private int purchaseIconId;
    /**
     * Prices are doubles, so sums or comparisons of them carry floating-point rounding.
     */
    private double purchaseRealPrice;
    private double purchaseTotalPrice;
    private String purchaseContent;
    private int hintCount;
    private String themeName;
    /**
     * Unlike the fields above, these two counts are public and have no accessors, so callers read
     * and write them directly; an item whose JSON lacks them keeps them at 0.
     */
    public int wandCount;
    public int brushCount;

    public String getPurchaseSku() {
        return purchaseSku;
    }

    public void setPurchaseSku(String purchaseSku) {
        this.purchaseSku = purchaseSku;
    }

    public String getPurchaseItemName() {
        return purchaseItemName;
    }

    public void setPurchaseItemName(String purchaseItemName) {
        this.purchaseItemName = purchaseItemName;
    }

    public int getPurchaseIconId() {
        return purchaseIconId;
    }

    public void setPurchaseIconId(int purchaseIconId) {
        this.purchaseIconId = purchaseIconId;
    }

    public double getPurchaseRealPrice() {
        return purchaseRealPrice;
    }

    public void setPurchaseRealPrice(double purchaseRealPrice) {
        this.purchaseRealPrice = purchaseRealPrice;
    }

    public double getPurchaseTotalPrice() {
        return purchaseTotalPrice;
    }

    public void setPurchaseTotalPrice(double purchaseTotalPrice) {
        this.purchaseTotalPrice = purchaseTotalPrice;
    }

    public String getPurchaseContent() {
        return purchaseContent;
    }

    public void setPurchaseContent(String purchaseContent) {
        this.purchaseContent = purchaseContent;
    }

    public int getHintCount() {
        return hintCount;
    }

    public void setHintCount(int hintCount) {
        this.hintCount = hintCount;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }
}
