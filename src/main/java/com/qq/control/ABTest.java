/*
 * Assigns the user to A/B experiment groups and serves remote-config values, both read from the
 * TestConfigBean held by HttpConfigManager. getAB() and getRemoteConfigValue() first restore that
 * bean from cached JSON when its config list is empty, then redo assignment or config storing on
 * every call. Assignment runs setAB() → ABTest() → init() per experiment → isOpen() filter →
 * getOldAB() → clcABData() bucketing → setAB(name, group). Groups live in the static mABNumbers
 * map and are mirrored to shared preferences under the experiment name. Newly assigned groups
 * other than noset are uploaded together as "ab_"-prefixed user properties.
 */
package com.qq.control;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qq.tools.ToolsUtil;
import com.qq.tools.Util_Loggers;
import com.qq.tools.constant.CommonConstants;
import com.qq.tools.documentfile.Util_File;
import com.qq.tools.encrypt.Util_GrayRule;
import com.qq.tools.gruoptest.HttpConfigManager;
import com.qq.tools.gruoptest.abBean.AbTest;
import com.qq.tools.gruoptest.abBean.Config;
import com.qq.tools.gruoptest.abBean.TestConfigBean;
import com.qq.tools.internal.Util_Time;
import com.qq.tools.obtainconfig.configBean.ConfigurationList;
import com.qq.tools.savedata.Util_CommPrefers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lazily created singleton reached through instance(); the static maps are shared by every caller
 * and are not synchronized.
 */
public class ABTest {
    private static final String TAG = "ABTest";
    private static ABTest ABTestInstance = null;

    /**
     * Experiment name → ABNums constant name; checked before shared preferences, so the in-memory
     * value wins for the current process.
     */
    public static Map<String, String> mABNumbers = new HashMap<>();
    /**
     * Remote-config key → default value as a string, refilled by saveRemoteConfig() on each
     * getRemoteConfigValue() call.
     */
    private static Map<String, String> mapConfig = new HashMap<>();
    private static int userid = 999; // 用于debug阶段指定userId 默认999不指定
    /**
     * Experiment names registered by changeAbResultNoset(); a changed assignment for any of them
     * is stored as noset and not reported.
     */
    private List<String> nowTestName = new ArrayList<>();
    /**
     * Optional callback fired at the end of ABTest(); it stays null unless setInitAbTestResult()
     * is called.
     */
    private InitAbTestResult initAbTestResult;
    /**
     * Prefix for user-property keys, e.g. experiment "btn" is uploaded as "ab_btn".
     */
    private String ab_StartWords = "ab_";

    /**
     * A void method, not a constructor, so it runs on every setAB() call. It does nothing unless
     * the root config enables it, then assigns each experiment in list order, collecting new
     * groups into one JSONObject so they are uploaded in a single setUserProperty call.
     */
    private void ABTest() {
        if (ConfigurationList.getJsonRootBean().isEnableConfig()) {
            JSONObject userAbData = new JSONObject();
            for (int i = 0; i < HttpConfigManager.getTestConfigBean().getAbTest().size(); i++) {
                Util_Loggers.LogE("进行abtest校验！！---init");
                AbTest abTest = HttpConfigManager.getTestConfigBean().getAbTest().get(i);
                try {
                    init(abTest, userAbData);
                } catch (NumberFormatException e) {
                    Util_Loggers.LogE("abtest数据解析异常==" + e);
                }
            }
            // Upload only when at least one experiment got a new real group; the callback below
            // still fires either way.
            if (userAbData.length() > 0) {
                QQSDKAnalytics.instance().setUserProperty(userAbData, false);
            }

            if (initAbTestResult != null) {
                initAbTestResult.initAbTestSuccess();
            }

        }
    }

    /**
     * Picks a group by mapping a rule id into consecutive percentage ranges taken from the
     * comma-separated arg, e.g. "50,50". Index i of the matching range selects ABNums.values()[i].
     * Every outcome, including noset, is written to preferences under the experiment name.
     */
    private CommonConstants.ABNums clcABData(AbTest abTest) {
        CommonConstants.ABNums result;
        // 这个标志位用于， Debug 阶段进行，可指定对应的userId分组
        boolean debugModel = Util_File.readValueFromManifestForBool(ToolsUtil.getApplication(), "DEBUG_MODEL");

        // An empty arg means no split is configured, so the result is noset.
        if (abTest.getArg().length() == 0)
            result = CommonConstants.ABNums.noset;
        else {
            String[] args = abTest.getArg().split(",");
            String[] argsGroup = new String[0];
            // The segmented mode is chosen only when a group name is set and groupArg splits into
            // exactly two parts, as in "200-400"; otherwise the split falls back to the
            // exName-based ranges below.
            if (!TextUtils.isEmpty(abTest.getGroupName())) {
                argsGroup = abTest.getGroupArg().split("-");
            }

            if (argsGroup.length == 2) {

                // The rule id is derived from the experiment's random value and the group name, so
                // experiments sharing a group name and random value bucket a user the same way. A
                // userid other than 999 replaces it only when the manifest flag DEBUG_MODEL is
                // true.
                int userId = Util_GrayRule.getRuleId(abTest.getRandom(), abTest.getGroupName());

                // 如果制定了userid，那么使用指定userid为规则计算的id， 且在debug包
                if (getUserid() != 999 && debugModel) {
                    userId = getUserid();
                }
                Util_Loggers.LogE("setAB，进行abtest校验！！---clcABData gUserId===" + userId);
                int rang[][] = new int[args.length][2];
                // parseInt throws on non-numeric parts. The exception is caught per experiment in
                // ABTest(), so a bad experiment is skipped while the remaining ones, the
                // user-property upload and callback still run.
                int startIndex = Integer.parseInt(argsGroup[0]);
                // Ranges are scaled into the groupArg span. For "200-400" and args "50,50", number
                // is 200: the first range is [200,300) → values()[0], the second [300,400) →
                // values()[1].
                int number = Integer.parseInt(argsGroup[1]) - startIndex;
                int endIndex = Integer.parseInt(argsGroup[0]);

                // 算结果
                int i = 0;
                for (String arg : args) {
                    // Integer division truncates each share, e.g. 33*200/100 = 66, so shares not
                    // summing evenly can leave ids near the top of the span unmatched, which
                    // yields noset.
                    endIndex += Integer.parseInt(args[i]) * number / 100;
                    rang[i][0] = startIndex;
                    rang[i][1] = endIndex;
                    // Lower bound inclusive, upper exclusive, so boundary ids belong to the next
                    // group.
                    if (userId >= rang[i][0] && userId < rang[i][1]) {
                        result = CommonConstants.ABNums.values()[i];
                        Util_CommPrefers.putString(abTest.getExName(), result.name());
                        Util_Loggers.LogE("setAB，进行abtest校验！！-gUserId--clcABData===" + result.name());
                        return result;
                    }
                    startIndex = endIndex;
                    i++;
                }
            } else {
                // Without a valid group span the rule id is keyed by the experiment name, and the
                // arg values are used as raw widths from 0.
                int userId = Util_GrayRule.getRuleId(abTest.getRandom(), abTest.getExName());
                if (getUserid() != 999 && debugModel) {
                    userId = getUserid();
                }
                Util_Loggers.LogE("setAB，进行abtest校验！！---clcABData userId===" + userId);
                int i = 0;
                int endup = 0;
                for (String arg : args) {
                    // Cumulative bounds: args "30,70" give [0,30) → values()[0] and [30,100) →
                    // values()[1]; an id at or past the sum matches nothing.
                    int tmpup = endup + Integer.parseInt(args[i]);
                    if (userId >= endup && userId < tmpup) {
                        result = CommonConstants.ABNums.values()[i];
                        Util_CommPrefers.putString(abTest.getExName(), result.name());
                        Util_Loggers.LogE("setAB，进行abtest校验！！-userId--clcABData===" + result.name());
                        return result;
                    }
                    endup = tmpup;
                    i++;
                }

            }
            // Reached when no range contains the id.
            result = CommonConstants.ABNums.noset;
        }
        Util_Loggers.LogE("setAB，进行abtest校验！！---clcABData noset");
        Util_CommPrefers.putString(abTest.getExName(), result.name());
        return result;
    }

    /**
     * Returns the group already known for the experiment, memory first, then preferences, else
     * noset. valueOf throws for a stored name that is not an ABNums constant; only
     * NumberFormatException is caught per experiment, so that error ends the whole ABTest() loop
     * and is logged by setAB().
     */
    private CommonConstants.ABNums getOldAB(String exname) {
        CommonConstants.ABNums a = CommonConstants.ABNums.noset;
        if (mABNumbers != null && mABNumbers.containsKey(exname)) {
            a = CommonConstants.ABNums.valueOf(mABNumbers.get(exname));
        } else {
            if (!TextUtils.isEmpty(Util_CommPrefers.getStringByKey(exname))) {
                a = CommonConstants.ABNums.valueOf(Util_CommPrefers.getString(exname, ""));
            }
        }
        return a;
    }

    public static int getUserid() {
        return userid;
    }

    /**
     * Applies one experiment: skipped unless isOpen() passes, and recalculated only when no group
     * exists yet or the experiment is marked recover = 1, so an existing group otherwise stays
     * sticky.
     */
    private void init(AbTest abTest, JSONObject userAbData) {
        boolean needChange = isOpen(abTest);
        Util_Loggers.LogE("needChange，是否进行abtest校验！！" + needChange);

        if (needChange) {
            String exname = abTest.getExName();
            CommonConstants.ABNums iOld = getOldAB(exname);
            Util_Loggers.LogE("setAB，进行abtest校验！！---init iOld===" + iOld);
            CommonConstants.ABNums noset = CommonConstants.ABNums.noset;
            // 当前属于 非restore状态中，就判断是，之前歇组不是noset，就保存当前设置过后的分组
            if (noset.equals(iOld) || abTest.getRecover() == 1) {
                CommonConstants.ABNums iNew = clcABData(abTest);
                // Nothing is stored or reported when recalculation gives the same group as before.
                if (iOld != iNew) {
                    Util_Loggers.LogE("setAB***start" + exname + iNew);
                    // Names registered through changeAbResultNoset() override the new group with
                    // noset before it is saved.
                    if (nowTestName.contains(exname)) {
                        iNew = noset;
                    }
                    setAB(exname, iNew);
                    // noset is saved but not reported as a user property.
                    if (!iNew.equals(noset)) { //普通的AB实验
                        Util_Loggers.LogE("userAbData.put***start" + exname + iNew);
                        try {
                            userAbData.put(ab_StartWords + exname, iNew.name());
                        } catch (Exception e) {
                            Util_Loggers.LogE("userAbData put 异常");
                        }

                    }
                }
            }
        }
    }

    /**
     * Lazy creation without locking; concurrent first calls could each build an instance.
     */
    public static ABTest instance() {
        if (ABTestInstance == null) {
            ABTestInstance = new ABTest();
        }
        return ABTestInstance;

    }


    /**
     * Returns false on the first failing filter, checked in this order: country, open flag,
     * new-user flag, platform, app version, channel, start date, end date. Only true means the
     * experiment may be (re)assigned.
     */
    private boolean isOpen(AbTest abTest) throws NullPointerException {
        Util_Loggers.LogE("下拉到的是====" + abTest.getCountryCode() + "本地的是===" + ToolsUtil.getSystemCountry() + "判断条件==" + abTest.getCountryCompareType());
        if (!TextUtils.isEmpty(abTest.getCountryCompareType())) {
            String code = abTest.getCountryCode();
            if (!TextUtils.isEmpty(code)) {
                // The device country is wrapped in commas and matched as a substring, so
                // countryCode must be written like ",US,CN," for an entry to match; NE excludes
                // listed countries, EQ requires one.
                String country = "," + ToolsUtil.getSystemCountry() + ",";
                switch (abTest.getCountryCompareType()) {
                    case "NE":
                        if (code.contains(country)) {
                            Util_Loggers.LogE("NE====" + code+"NE===" +country);

                            return false;
                        }
                        break;
                    case "EQ":
                        if (!code.contains(country)) {
                            Util_Loggers.LogE("EQ====" + code+"EQ===" +country);

                            return false;
                        }
                }
            }
        }

        // The country check above runs even for closed experiments; a closed one is rejected here
        // regardless.
        if (abTest.getOpen() == 0) {//Open 0-关闭 1-开启 
            return false;
        } else {
            // When newUser is 1, the experiment is skipped once the IS_ABTEST_NEWUEER preference
            // is false; a missing preference counts as a new user.
            if (abTest.getNewUser() == 1) {
                // 本地记录是否是新用户
                if (!Util_CommPrefers.getBoolean("IS_ABTEST_NEWUEER", true))
                    return false;
            }
            // 平台不是 android 时不参与
            if (!ConfigurationList.getJsonRootBean().getPlatform().toLowerCase(Locale.ROOT).contains("android"))

                return false;

            // Versions are compared only when both the app version and the configured one have at
            // least three dot-separated parts; otherwise no version limit applies.
            if (abTest.getVer().length() > 0) {
                String[] sys = ToolsUtil.getVersionName().split("\\.");
                int currentVer;
                if (sys.length >= 3) {
                    // Encoded as major*1000000 + minor*1000 + patch, e.g. "2.3.15" → 2003015, so
                    // each of minor and patch must stay below 1000 to keep the order.
                    currentVer = Integer.parseInt(sys[2]) + 1000 * Integer.parseInt(sys[1]) + 1000000 * Integer.parseInt(sys[0]);

                    if (abTest.getVerComparator().length() > 0) {
                        sys = abTest.getVer().split("\\.");
                        if (sys.length >= 3) {
                            int version = Integer.parseInt(sys[2]) + 1000 * Integer.parseInt(sys[1]) + 1000000 * Integer.parseInt(sys[0]);
                            // less/greater are strict and le/ge/eq inclusive; an empty comparator
                            // or any other value leaves the version unrestricted.
                            switch (abTest.getVerComparator()) {
                                // 低版本可用
                                case "less":
                                    if (currentVer >= version) {
                                        return false;
                                    }
                                    break;
                                // 高版本可用
                                case "greater":
                                    if (currentVer <= version) {
                                        return false;
                                    }
                                    break;
                                // 低版本可用 想等也包含
                                case "le":
                                    if (currentVer > version) {
                                        return false;
                                    }
                                    break;
                                // 大版本可用 想等也包含
                                case "ge":
                                    if (currentVer < version) {
                                        return false;
                                    }
                                    break;
                                // 相等 可用
                                case "eq":
                                    if (currentVer != version) {
                                        return false;
                                    }
                                    break;
                                // 全部适用
                                case "all":
                                    Util_Loggers.LogE("ABTEST版本号不做限制");
                                    break;
                                default:
                                    Util_Loggers.LogE("ABTEST版本号不做限制");
                                    break;
                            }

                        }
                    }
                }

            }
            // Substring match: the app channel name must contain the configured channel text.
            if (abTest.getChannel().length() > 0 && !(ToolsUtil.getChannelName().contains(abTest.getChannel()))) {
                return false;
            }

            // Dates parse at the start of the given day, so the end date excludes everything after
            // that day's first millisecond.
            if (abTest.getSTime().length() > 0 && (System.currentTimeMillis() < Util_Time.stringToLong(abTest.getSTime(), "yyyy-MM-dd"))) {
                return false;
            }

            if (abTest.getETime().length() > 0 && (System.currentTimeMillis() > Util_Time.stringToLong(abTest.getETime(), "yyyy-MM-dd"))) {
                return false;
            }

        }
        return true;
    }

    /**
     * Sends one abtest result event whose payload is a JSON array holding code, message and
     * seconds elapsed since HttpConfigManager's request time.
     */
    private void reportDuration(boolean resultStates, int code, String msg) {
        long duration = System.currentTimeMillis() - HttpConfigManager.getSingleInstance().getRequestTime();
        Util_Loggers.LogE("resultStates" + resultStates + "code" + code + "msg" + msg + "duration" + duration);
        org.json.JSONArray jsonArray = new org.json.JSONArray();
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            // Milliseconds to seconds as a float, e.g. 2500 ms → 2.5.
            json.put("duration", duration / 1000f);
            jsonArray.put(json);
        } catch (Exception e) {
            Util_Loggers.LogE("jsonput数据异常==" + e);
        }

        QQSDKAnalytics.instance().logTaskEventWithPage("abtest", "content", "result", resultStates, jsonArray.toString());
    }

    /**
     * Rewrites every remote-config entry into memory and preferences; when the list is null the
     * earlier values stay.
     */
    private void saveRemoteConfig() {

        if (HttpConfigManager.getTestConfigBean().getConfig() != null) {
            for (int i = 0; i < HttpConfigManager.getTestConfigBean().getConfig().size(); i++) {
                Config config = HttpConfigManager.getTestConfigBean().getConfig().get(i);
                Util_Loggers.LogE("RemoteConfig，进行RemoteConfig校验！！---init" + config.toString());

                // Runs before the key and default value are read, so whatever the condition
                // handling sets on the Config is what gets stored.
                config.dealWithCondition();
                String iConfigkey = config.getKey();
                String iValue = config.getDefault_value().toString();
                setMapConfig(iConfigkey, iValue);
                Util_Loggers.LogE("RemoteConfig校验结果！！configKey=====" + iConfigkey + "defaultValue=====" + iValue);
            }
        } else {
            Util_Loggers.LogE("RemoteConfig请求结果为空！！不进行分配！！");

        }
    }

    /**
     * Writes the value to both the in-memory map and preferences so getRemoteConfigValue() can
     * still answer from preferences when the map lacks the key.
     */
    private void setMapConfig(String configKey, String defaultVaule) {
        if (mapConfig != null) {
            mapConfig.put(configKey, defaultVaule);
        }
        Util_Loggers.LogE("setRemoteConfig结果===configKey：" + configKey + "，结果：" + mapConfig.get(configKey));
        Util_CommPrefers.putString(configKey, defaultVaule);
    }

    public static void setUserid(int userid) {
        ABTest.userid = userid;
    }

    /**
     * Only the config list is checked, not the experiment list. When it is empty the bean is
     * replaced from the cached network response, or failing that from the pic data; when both are
     * empty it is left as is.
     */
    private void validationData() {
        if (HttpConfigManager.getTestConfigBean().getConfig().size() > 0) {
            Util_Loggers.LogE("icon_dk_ar ab ===网络数据已就绪...");
        } else {
            Util_Loggers.LogE("icon_dk_ar ab ===网络数据未准备好...");
            String severConfigData = Util_CommPrefers.getAbNetworkData();
            if (!TextUtils.isEmpty(severConfigData)) {
                Util_Loggers.LogE("icon_dk_ar ab ===本地网络数据已就绪...");
                HttpConfigManager.setTestConfigBean(new Gson().fromJson(severConfigData, TestConfigBean.class));
            } else {
                Util_Loggers.LogE("icon_dk_ar ab ===网络请求本地缓存数据不存在...");
                String abPicData = Util_CommPrefers.getAbPicData();
                if (!TextUtils.isEmpty(abPicData)) {
                    Util_Loggers.LogE("icon_dk_ar ab ===本地图片数据已就绪...");
                    HttpConfigManager.setTestConfigBean(new Gson().fromJson(abPicData, TestConfigBean.class));
                } else {
                    Util_Loggers.LogE("icon_dk_ar ab ===本地图片未配置...");
                }
            }
        }
    }

    /**
     * Duplicates are ignored; the list is never cleared here, so registration lasts for the
     * instance's lifetime.
     */
    public void changeAbResultNoset(String testName) {
        if (!nowTestName.contains(testName)) {
            nowTestName.add(testName);
        }
    }

    /**
     * Runs the full assignment pass before every lookup, so each read can also emit reports and
     * user properties.
     */
    public CommonConstants.ABNums getAB(String exname) {
        validationData();// 优先检验本地是否刚初始化，缓存数据是否可用
        setAB();
        CommonConstants.ABNums a = CommonConstants.ABNums.noset;
        if (mABNumbers != null && mABNumbers.containsKey(exname)) {
            a = CommonConstants.ABNums.valueOf(mABNumbers.get(exname));
        } else {
            if (!TextUtils.isEmpty(Util_CommPrefers.getStringByKey(exname))) {
                a = CommonConstants.ABNums.valueOf(Util_CommPrefers.getString(exname, ""));
            }
        }
        return a;
    }

    /**
     * Returns "noinit" when neither memory nor preferences hold the key.
     */
    public String getRemoteConfigValue(String key) {
        validationData();
        saveRemoteConfig();
        String a = "noinit";
        if (mapConfig.containsKey(key)) {
            a = mapConfig.get(key);
        } else {
            if (!TextUtils.isEmpty(Util_CommPrefers.getStringByKey(key))) {
                a = Util_CommPrefers.getString(key, "");
            }
        }
        return a;
    }

    /**
     * Flushes queued report entries (each map key is the success flag, its value the payload) to
     * analytics, then reruns assignment.
     */
    public void setAB(){
        if (HttpConfigManager.getSingleInstance().getmABReportList().size() != 0) {

            try {
                for (Map<Boolean, String> tempMap : HttpConfigManager.getSingleInstance().getmABReportList()) {
                    for (boolean ket : tempMap.keySet()) {
                        Util_Loggers.LogE("setAB ket = " + ket + " _ " + tempMap.get(ket));
                        QQSDKAnalytics.instance().logTaskEventWithPage("abtest", "content", "result", ket, tempMap.get(ket));
                    }
                }
                // Cleared only after every entry was sent; if sending throws, the list is kept and
                // a -100 event is reported instead.
                HttpConfigManager.getSingleInstance().getmABReportList().clear();


            } catch (Exception e) {
                reportDuration(false, -100, e.getMessage()); // 代表 自定义异常上报...
                Util_Loggers.LogE("ABTest数据对比异常==" + e);
            }
        }
        // Any exception from assignment is logged and swallowed, so getAB() still answers from
        // stored values.
        try {
            ABTest();
        } catch (Exception e) {
            Util_Loggers.LogE("Config数据分配异常==" + e);

        }
    }

    private interface InitAbTestResult {
        public void initAbTestSuccess();
    }

    public void setInitAbTestResult(InitAbTestResult iInitAbTestResult) {
        this.initAbTestResult = iInitAbTestResult;
    }

    /**
     * Same as setUserid(): sets the debug rule id used by clcABData() when DEBUG_MODEL is on; 999
     * turns the override off.
     */
    public void setRuleId(int ruleId) {
        setUserid(ruleId);
    }

    /**
     * Memory and preferences are updated together so getOldAB() and getAB() agree on the next
     * read.
     */
    private void setAB(String exname, CommonConstants.ABNums states) {
        if (mABNumbers != null) {
            mABNumbers.put(exname, states.name());
        }
        Util_Loggers.LogE("setAB结果===实验名：" + exname + "，分组结果：" + mABNumbers.get(exname));
        Util_CommPrefers.putString(exname, states.name());
    }


}
