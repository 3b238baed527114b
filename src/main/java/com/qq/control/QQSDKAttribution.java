/*
 * Loads optional attribution providers at runtime by class name and forwards attribution, event
 * and revenue calls to whichever ones loaded. checkAfAttribution and checkDkAttribution create the
 * implementations through reflection and set static enable flags. Each forwarding method checks
 * its flag, and in most cases the instance too, and logs an error instead of calling when the
 * provider is absent. The Firebase helper is fetched separately by initFirebase, and its
 * forwarding methods need both the af flag and a non-null helper. attrType, set from QQSDKInit,
 * decides which identifier getAttributionId returns.
 */
package com.qq.control;

import android.app.Activity;
import android.content.Context;

import com.qq.control.Interface.IAttribution;
import com.qq.control.Interface.IFirebase;
import com.qq.control.Interface.initAttributionResult;
import com.qq.tools.Util_Loggers;

import java.lang.reflect.Method;
import java.util.Map;

public class QQSDKAttribution {
    public static final String attributionVer = "4";
    /**
     * Compared case-sensitively in getAttributionId against "af" and "dk". QQSDKInit lowercases
     * the value before setting it, so an empty string or any other type yields an empty id.
     */
    public static String attrType = "";
    private static final String INVOKE_AF_CLASS_NAME = "com.qq.attribution.AfAttribution";
    private static final String INVOKE_DK_CLASS_NAME = "com.qq.attribution.DkAttribution";
    private static final String INVOKE_FIREBASE_CLASS_NAME = "com.qq.firebase.FireBaseManager";
    private static QQSDKAttribution QQSDKAttributionInstance = null;
    Class<?> afClass = null;
    Class<?> dkClass = null;
    Class<?> firebaseClass = null;
    /**
     * Static and only ever set to true, and only after the matching instance field has been
     * assigned. A true flag therefore implies afAttribution is non-null, and the dk flag follows
     * the same rule.
     */
    private static boolean afEnable = false;
    private static boolean dkEnable = false;
    IAttribution afAttribution = null;
    IAttribution dkAttribution = null;
    IFirebase iFirebase = null;

    public static QQSDKAttribution instance() {
        if (QQSDKAttributionInstance == null) {
            QQSDKAttributionInstance = new QQSDKAttribution();
        }
        return QQSDKAttributionInstance;
    }

    /**
     * The named class must be on the classpath, have an accessible no-argument constructor and
     * implement IAttribution. A missing class, a failed construction or a failed cast is caught,
     * logged and reported as false, leaving the flag unchanged.
     */
    protected boolean checkAfAttribution() {
        try {
            afClass = Class.forName(INVOKE_AF_CLASS_NAME);
            afAttribution = (IAttribution) afClass.newInstance();
        } catch (Exception e) {
            Util_Loggers.LogE("iAttributionaf反射异常 Exception = " + e.toString());
            return false;
        }
        afEnable = true;
        return true;
    }

    protected boolean checkDkAttribution() {
        try {
            dkClass = Class.forName(INVOKE_DK_CLASS_NAME);
            dkAttribution = (IAttribution) dkClass.newInstance();
        } catch (Exception e) {
            Util_Loggers.LogE("iAttributiondk反射异常 Exception = " + e.toString());
            return false;
        }
        dkEnable = true;
        return true;
    }

    public String getAfConversionData() {
        String b_af_cData = "";
        if (afEnable) {
            b_af_cData = afAttribution.getAfConversionData();
        } else {
            Util_Loggers.LogE("getAfConversionData failed ,归因依赖未接入！");
        }
        return b_af_cData;
    }

    public String getAfId() {
        String afId = "";
        if (afEnable) {
            afId = afAttribution.getAfId();
        } else {
            Util_Loggers.LogE("getAfId contentPackages  = false");
        }
        return afId;
    }

    /**
     * For "af" this returns the af provider's id, which is empty if that provider never loaded.
     * For "dk" the distinct id comes from the analytics module rather than from the dk provider.
     */
    public String getAttributionId() {
        String id = "";
        if (attrType.equals("af")) {
            id = QQSDKAttribution.instance().getAfId();
        } else if (attrType.equals("dk")) {
            id = QQSDKAnalytics.instance().getDistinctId();
        }

        return id;
    }

    public String getAttributionType() {

        return attrType;
    }

    protected void initAfAttribution(Context context, String appKey, initAttributionResult result) {
        if (afEnable && afAttribution != null) {
            afAttribution.initAttribution(context, appKey, result);
        } else {
            Util_Loggers.LogE("intAttribution failed ,归因依赖未接入！");
        }
    }

    protected void initDkAttribution(Context context, String domain, initAttributionResult result) {
        if (dkEnable) {
            dkAttribution.initAttribution(context, domain, result);
        } else {
            Util_Loggers.LogE("intAttribution failed ,归因依赖未接入！");
        }
    }

    /**
     * Method.invoke ignores the receiver when the target method is static, so passing the class
     * object works for a static instance method. Any failure leaves iFirebase null, and the
     * Firebase forwarding methods then only log.
     */
    protected void initFirebase() {
        try {
            firebaseClass = Class.forName(INVOKE_FIREBASE_CLASS_NAME);
            Method instance = firebaseClass.getMethod("instance");
            iFirebase = (IFirebase) instance.invoke(firebaseClass);
        } catch (Exception e) {
            Util_Loggers.LogE("firebase反射异常 Exception = " + e.toString());
        }
    }

    public void logAdsAfRevenue(double revenue) {
        if (afEnable && afAttribution != null) {
            afAttribution.logAdsRevenue(revenue);
        } else {
            Util_Loggers.LogE("logAdsAfRevenue contentPackages  = false");
        }
    }

    public void logAdsFireBaseRevenue(double revenue, String platform, String networkName, String format,String adUnitId) {
        // Firebase forwarding is also gated on the af flag. This matches QQSDKInit, which calls
        // initFirebase only after the af provider loads.
        if (afEnable && iFirebase != null) {
            iFirebase.logAdsRevenue(revenue, platform, networkName, format,adUnitId);
        } else {
            Util_Loggers.LogE("logRevenue contentPackages  = false");
        }
    }

    public void logAppFlyerEvent(String eventName, String eventValue) {
        if (afEnable && afAttribution != null) {
            afAttribution.logAppFlyerEvent(eventName, eventValue);
        } else {
            Util_Loggers.LogE("logAppFlyerEvent failed ,归因依赖未接入！");
        }
    }

    public void logFirebaseEvent(String eventName) {
        if (afEnable && iFirebase != null) {
            iFirebase.logFirebaseEvent(eventName);
        } else {
            Util_Loggers.LogE("logFirebaseEvent contentPackages  = false");
        }
    }

    public void logFirebaseProperty(String key, String value) {
        if (afEnable && iFirebase != null) {
            iFirebase.logFirebaseProperty(key, value);
        } else {
            Util_Loggers.LogE("logFirebaseProperty contentPackages  = false");
        }
    }

    /**
     * Each provider is called independently, so a missing Firebase helper does not stop the af
     * purchase log. Nothing is sent at all unless the af provider loaded.
     */
    public void logRevenue(double price, String currency, String productId, String transactionId, String args, boolean isAd) {
        if (afEnable) {
            if (afAttribution != null) {
                afAttribution.logPurchaseRevenue(price, currency, productId, transactionId);
            }
            if (iFirebase != null) {
                iFirebase.logPurchaseRevenue(price, currency, productId, transactionId);
            }
        } else {
            Util_Loggers.LogE("logRevenue contentPackages  = false");
        }
    }

    public void setAFActiveEvent(String eventName) {
        if (afEnable && afAttribution != null) {
            afAttribution.setAFActiveEvent(eventName);
        } else {
            Util_Loggers.LogE("setAFActiveEvent failed ,归因依赖未接入！");
        }
    }

    protected void setAttributionType(String name) {
        attrType = name;
        Util_Loggers.LogE("setAttributionType f====" + attrType);
    }

    /**
     * Only the flag is checked, because a true flag already guarantees that the instance exists.
     */
    protected void startAfAttribution(Activity activity) {
        if (afEnable) {
            afAttribution.startAttribution(activity);
        } else {
            Util_Loggers.LogE("startAttribution failed ,归因依赖未接入！");
        }
    }

    protected void startDkAttribution(Activity activity) {
        if (dkEnable) {
            dkAttribution.startAttribution(activity);
        } else {
            Util_Loggers.LogE("startAttribution failed ,归因依赖未接入！");
        }
    }

    public void logAppFlyerEvent(String eventName, Map<String, Object> eventValue) {
        if (afEnable && afAttribution != null) {
            afAttribution.logAppFlyerEvent(eventName, eventValue);
        } else {
            Util_Loggers.LogE("logAppFlyerEvent failed ,归因依赖未接入！");
        }
    }

    public void logFirebaseEvent(String eventName, String params) {
        if (afEnable && iFirebase != null) {
            iFirebase.logFirebaseEvent(eventName, params);
        } else {
            Util_Loggers.LogE("logFirebaseEvent contentPackages  = false");
        }
    }

    public void logAppFlyerEvent(String eventName) {
        if (afEnable && afAttribution != null) {
            afAttribution.logAppFlyerEvent(eventName);
        } else {
            Util_Loggers.LogE("logAppFlyerEvent failed ,归因依赖未接入！");
        }
    }

}
