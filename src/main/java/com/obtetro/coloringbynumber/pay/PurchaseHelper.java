/*
 * Builds the store's purchase catalogue from JSON product config and derives display data for each
 * item. loadPurchaseConfig parses the config into purchaseBeans and records each item's real
 * price. getPurchaseList then turns every parsed entry into a display bean, with an icon from
 * getIconResIdBySku, a total from getTotalPrice and text from getPurchaseContentText, and caches
 * the result. All state is static and shared across callers, and nothing here clears it, so once
 * non-empty the parsed config and built list stay fixed for the life of the process.
 */
package com.obtetro.coloringbynumber.pay;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.paint.number.color.draw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 所有的purchase相关设置在这里
 */
public class PurchaseHelper {

    private static final boolean DEBUG_MODE = true;

    /**
     * 需要添加productid在这里
     */
    public static final String TEST_NO_AD_SKU = "test_noad"; //禁用广告
    public static final String TEST_HINT_10_SKU = "test_hint_10"; //10个提示
    public static final String TEST_HINT_80_NO_AD_SKU = "test_hint_80_noAd"; //80个提示+禁用广告
    public static final String TEST_FIRST_PURCHASE_SKU = "test_first_purchase"; //新手礼包


    public static final String FIRST_PURCHASE_SKU = "first_purchase";
    public static final String HINT_10_SKU = "hint_10";
    public static final String NO_AD_SKU = "noAd";
    public static final String HINT_80_NO_AD_SKU = "hint_80_noAd";

    public static final String HINT_200_NO_AD_SKU = "hint_200_noAd";
    public static final String HINT_500_NO_AD_SKU = "hint_500_noAd";

    public static final String A_FIRST_PURCHASE_SKU = "a_first_purchase";
    public static final String A_HINT_10_SKU = "a_hint_10";
    public static final String A_NO_AD_SKU = "a_noAd";
    public static final String A_HINT_80_NO_AD_SKU = "a_hint_80_noAd";

    public static final String A_HINT_200_NO_AD_SKU = "a_hint_200_noAd";
    public static final String A_HINT_500_NO_AD_SKU = "a_hint_500_noAd";

    public static final String FIRST_PURCHASE_430_SKU = "first_purchase_430";
    public static final String WEEKS_CARD_SKU = "weeks_card";
    public static final String ONE_GIFT_SKU = "one_gift";

    public static final String DISCOUNT_GIFT_NEW_TOOL_SKU = "discount_gift_new_tool";
    public static final String FIRST_PURCHASE_NEW_TOOL_SKU = "first_purchase_new_tool";

    public static final String THEME_XYJ_SKU = "theme_xyj";

    public static final String SKIN_SKU = "skin";

    public static final String REWARD_VIDEO_PURCHASE_SKU="reward_video_purchase";


    public static final int DEFAULT_TYPE=1;

    /**
     * Real price per item name, filled by loadPurchaseConfig and read through getRealPrice when
     * pricing hint packs.
     */
    private static HashMap<String, Double> realPriceBySku = new HashMap<>();
    /**
     * Display rank per SKU, filled lazily on the first getSortOrder call.
     */
    private static HashMap<String, Integer> sortOrderBySku = new HashMap<>();
    private static String currentSku = "";

    /**
     * Display-ready beans built by getPurchaseList; once non-empty, the list is returned as is on
     * every later call.
     */
    private static List<PurchaseBean> purchaseItems = new ArrayList<>();
    /**
     * Raw beans parsed from the purchase JSON; a non-empty list stops loadPurchaseConfig from
     * reading again. The local variable of the same name in getPurchaseList shadows this field.
     */
    private static List<PurchaseBean> purchaseBeans = new ArrayList<>();

    /**
     * Assigns ranks 1 to 20; the new-tool, skin and reward-video SKUs get no entry.
     */
    private static void initSkuOrder() {
        sortOrderBySku.put(HINT_10_SKU,1);
        sortOrderBySku.put(NO_AD_SKU,2);
        sortOrderBySku.put(HINT_80_NO_AD_SKU,3);
        sortOrderBySku.put(HINT_200_NO_AD_SKU,4);
        sortOrderBySku.put(HINT_500_NO_AD_SKU,5);
        sortOrderBySku.put(TEST_NO_AD_SKU,6);
        sortOrderBySku.put(TEST_HINT_10_SKU,7);
        sortOrderBySku.put(TEST_HINT_80_NO_AD_SKU,8);
        sortOrderBySku.put(TEST_FIRST_PURCHASE_SKU,9);
        sortOrderBySku.put(FIRST_PURCHASE_SKU,10);
        sortOrderBySku.put(A_HINT_10_SKU,11);
        sortOrderBySku.put(A_HINT_80_NO_AD_SKU,12);
        sortOrderBySku.put(A_HINT_200_NO_AD_SKU,13);
        sortOrderBySku.put(A_HINT_500_NO_AD_SKU,14);
        sortOrderBySku.put(A_FIRST_PURCHASE_SKU,15);
        sortOrderBySku.put(A_NO_AD_SKU,16);
        sortOrderBySku.put(FIRST_PURCHASE_430_SKU,17);
        sortOrderBySku.put(WEEKS_CARD_SKU,18);
        sortOrderBySku.put(ONE_GIFT_SKU,19);
        sortOrderBySku.put(THEME_XYJ_SKU,20);
    }

    /**
     * Empty or null SKUs return the ad1 default before the switch, which would otherwise throw on
     * null; SKUs without a case, such as the no-ad ones, also keep ad1.
     */
    public static int getIconResIdBySku(String sku) {
        int resId = R.drawable.ad1;
        if (TextUtils.isEmpty(sku)) {
            return resId;
        }

        switch (sku) {
            case HINT_10_SKU:
                resId = R.drawable.shop_icon_point1;
                break;
            case HINT_80_NO_AD_SKU:
                resId = R.drawable.shop_icon_point2;
                break;
            case HINT_200_NO_AD_SKU:
                resId = R.drawable.shop_icon_point3;
                break;
            case HINT_500_NO_AD_SKU:
                resId = R.drawable.shop_icon_point4;
                break;
            case FIRST_PURCHASE_SKU:
                resId = R.drawable.shop_icon_gift;
                break;
            case A_HINT_10_SKU:
                resId = R.drawable.shop_icon_point1;
                break;
            case A_HINT_80_NO_AD_SKU:
                resId = R.drawable.shop_icon_point2;
                break;
            case A_HINT_200_NO_AD_SKU:
                resId = R.drawable.shop_icon_point3;
                break;
            case A_HINT_500_NO_AD_SKU:
                resId = R.drawable.shop_icon_point4;
                break;
            case A_FIRST_PURCHASE_SKU:
                resId = R.drawable.shop_icon_gift;
                break;
            case TEST_HINT_80_NO_AD_SKU:
                resId = R.drawable.shop_icon_point2;
                break;
            case TEST_HINT_10_SKU:
                resId = R.drawable.shop_icon_point1;
                break;
            case TEST_FIRST_PURCHASE_SKU:
                resId = R.drawable.shop_icon_gift;
                break;
            case FIRST_PURCHASE_430_SKU:
                resId = R.drawable.shop_icon_gift;
                break;
            case WEEKS_CARD_SKU:
                resId = R.drawable.store_weeks_card;
                break;
            case ONE_GIFT_SKU:
                resId = R.drawable.store_lamp;
                break;
            case THEME_XYJ_SKU:
                resId = R.drawable.store_lamp;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * The SKU must have a rank from initSkuOrder; for any other SKU the map returns null, and
     * unboxing that to int throws NullPointerException.
     */
    private static int getSortOrder(String sku) {
        if (sortOrderBySku == null || sortOrderBySku.size() <= 0) {
            initSkuOrder();
        }
        return sortOrderBySku.get(sku);
    }

    /**
     * Returns 1 for an unknown SKU, which getTotalPrice treats as the sign that a price is
     * missing.
     */
    private static double getRealPrice(String sku) {
        if (!realPriceBySku.containsKey(sku))
            return 1;
        return realPriceBySku.get(sku);
    }

    /**
     * Gift, first-purchase, weekly-card and no-ad items show the content text from the config;
     * every other item, such as a hint pack, gets the purchase_new_content string formatted with
     * its hint count.
     */
    public static String getPurchaseContentText(Context context,PurchaseBean purchaseBean){
        String itemName=purchaseBean.getPurchaseItemName();
        switch (itemName){
            case PurchaseHelper.A_NO_AD_SKU:
                return purchaseBean.getPurchaseContent();
            case PurchaseHelper.FIRST_PURCHASE_430_SKU:
            case PurchaseHelper.WEEKS_CARD_SKU:
            case PurchaseHelper.ONE_GIFT_SKU:
            case PurchaseHelper.NO_AD_SKU:
            case PurchaseHelper.A_FIRST_PURCHASE_SKU:
            case PurchaseHelper.TEST_FIRST_PURCHASE_SKU:
            case PurchaseHelper.TEST_NO_AD_SKU:
            case PurchaseHelper.FIRST_PURCHASE_NEW_TOOL_SKU:
            case PurchaseHelper.DISCOUNT_GIFT_NEW_TOOL_SKU:
            case PurchaseHelper.FIRST_PURCHASE_SKU:
                return purchaseBean.getPurchaseContent();
            default:
                return context.getString(R.string.purchase_new_content,purchaseBean.getHintCount());
        }
    }

    /**
     * Builds the list only while the cache is empty, so a failed or empty config load is retried
     * on the next call. loadPurchaseConfig runs before the loop, and getTotalPrice inside it needs
     * the real prices that load records. The item name is used as both SKU and display name.
     */
    public static List<PurchaseBean> getPurchaseList(Context context){
        if (purchaseItems.size()<=0){
            List<PurchaseBean> purchaseBeans=loadPurchaseConfig(context);
            for (int i=0;i<purchaseBeans.size();i++){
                purchaseItems.add(createPurchaseBean(purchaseBeans.get(i).getPurchaseItemName(),
                        purchaseBeans.get(i).getPurchaseItemName(),
                        getIconResIdBySku(purchaseBeans.get(i).getPurchaseItemName()),
                        purchaseBeans.get(i).getPurchaseRealPrice(),
                        getTotalPrice(purchaseBeans.get(i)),
                        getPurchaseContentText(context,purchaseBeans.get(i)),
                        purchaseBeans.get(i).getHintCount(),
                        purchaseBeans.get(i).wandCount,
                        purchaseBeans.get(i).brushCount
                        ));
            }
        }
        return purchaseItems;
    }

    /**
     * No-ad items keep their configured total, and fewer than 10 hints gives 0. Otherwise the
     * 10-hint price is scaled by hints / 10, so a hint_10 price of 0.99 and 80 hints give 0.99 × 8
     * = 7.92. When hint_10 is absent (sentinel 1), a_hint_10 is tried instead; if both are absent
     * the result is 1 per 10 hints, so 80 hints give 8.
     */
    public static  double getTotalPrice(PurchaseBean purchaseBean){
        if (TEST_NO_AD_SKU.equalsIgnoreCase(purchaseBean.getPurchaseItemName())
                ||NO_AD_SKU.equalsIgnoreCase(purchaseBean.getPurchaseItemName())
                ||A_NO_AD_SKU.equalsIgnoreCase(purchaseBean.getPurchaseItemName())){
            return purchaseBean.getPurchaseTotalPrice();
        }
        if (purchaseBean.getHintCount()<10){
            return 0;
        }
        double price=getRealPrice(HINT_10_SKU);
        if (price==1){
            price=getRealPrice(A_HINT_10_SKU);
        }
        return price*(purchaseBean.getHintCount()/10F);
    }

    private static PurchaseBean createPurchaseBean(String sku, String purchaseItemName,
                                                  int resId,double price,
                                                  double totalPrice,
                                                  String contentText,
                                                   int hintCount ,
                                                  int wandCount,
                                                  int brushCount) {
        PurchaseBean purchaseBean=new PurchaseBean();
        purchaseBean.setPurchaseIconId(resId);
        purchaseBean.setPurchaseSku(sku);
        purchaseBean.setPurchaseItemName(purchaseItemName);
        purchaseBean.setPurchaseTotalPrice(totalPrice);
        purchaseBean.setPurchaseRealPrice(price);
        purchaseBean.setPurchaseContent(contentText);
        purchaseBean.setHintCount(hintCount);
        purchaseBean.wandCount=wandCount;
        purchaseBean.brushCount=brushCount;
        return purchaseBean;
    }

    /**
     * Reads the saved purchase JSON first and falls back to config.json in assets only when that
     * is empty. From the asset it takes the purchaseNewTool array when both the new-tool version
     * and no-ads flags hold, and purchase711 otherwise. Any exception, such as a missing asset or
     * bad JSON, is logged, and whatever purchaseBeans then holds is returned.
     */
    private static List<PurchaseBean> loadPurchaseConfig(Context context){
        try {
            if (purchaseBeans.size()<=0){
                String jsonStr712= PaintPrefs.getPurchaseJson(context);
                if (TextUtils.isEmpty(jsonStr712)){
                    String jsonStr= AppUtils.readAssetAsString(context,"config.json");
                    if (PaintPrefs.isNewToolVersion() && AppUtils.isNoAds()) {
                        jsonStr712 = new JSONObject(jsonStr).getJSONArray("purchaseNewTool").toString();
                    } else {
                        jsonStr712 = new JSONObject(jsonStr).getJSONArray("purchase711").toString();
                    }
                }
                purchaseBeans=new Gson().fromJson(jsonStr712, new TypeToken<List<PurchaseBean>>(){}.getType());
                for (int i=0;i<purchaseBeans.size();i++){
                    // Keyed by item name, which is also what getPurchaseList uses as the SKU.
                    realPriceBySku.put(purchaseBeans.get(i).getPurchaseItemName(), Double.valueOf(purchaseBeans.get(i).getPurchaseRealPrice()));
                }
            }
        }catch (Exception e){
            LogUtil.logWithTag("PAY==",e.getMessage());
        }
        return purchaseBeans;
    }

}
