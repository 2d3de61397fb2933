/*
 * Holds a fixed table of built-in server descriptors and the lookups around them. Each descriptor
 * pairs a machine code with a country code. Callers get their own copy of a descriptor in one of
 * two ways: from a named getter, or from getCurrentServer, which maps a case-sensitive country
 * code to a descriptor and falls back to the mainland one. The region predicates test a given
 * bean's country code, or its machine code in the Europe case. Two maps translate between legacy
 * lowercase codes and the newer country codes, and the static block fills both once at class load.
 */
package com.xiaomi.smarthome.core.server;

import android.text.TextUtils;
import android.util.Pair;

import androidx.collection.ArrayMap;

import com.xiaomi.smarthome.frame.server_compact.ServerBean;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ServerBeanUtil {
    /**
     * Fixed-size list from Arrays.asList holding the shared static instances themselves, not
     * clones, in the order CN, TW, HK, SG, IN, US, DE, KR, RU, ST. Set works on it, while add and
     * remove throw UnsupportedOperationException.
     */
    public static final List<ServerBean> BUILD_IN_SERVERS;
    public static final String NEW_CN_COUNTRY_CODE = "CN";
    private static final String NEW_CN_MACHINE_CODE = "cn";
    public static final String NEW_DE_COUNTRY_CODE = "DE";
    public static final String NEW_DE_MACHINE_CODE = "de";
    public static final String NEW_HK_COUNTRY_CODE = "HK";
    /**
     * Several regions share machine code "sg" while keeping their own country code, so the TW, HK,
     * KR and SG beans differ only by country code.
     */
    private static final String NEW_HK_MACHINE_CODE = "sg";
    public static final String NEW_IN_COUNTRY_CODE = "IN";
    private static final String NEW_IN_MACHINE_CODE = "sg";
    public static final String NEW_IN_TRUE_COUNTRY_CODE = "IN";
    private static final String NEW_IN_TRUE_MACHINE_CODE = "i2";
    public static final String NEW_KR_COUNTRY_CODE = "KR";
    private static final String NEW_KR_MACHINE_CODE = "sg";
    public static final String NEW_RU_COUNTRY_CODE = "RU";
    private static final String NEW_RU_MACHINE_CODE = "ru";
    public static final String NEW_SG_COUNTRY_CODE = "SG";
    private static final String NEW_SG_MACHINE_CODE = "sg";
    public static final String NEW_ST_COUNTRY_CODE = "st";
    private static final String NEW_ST_MACHINE_CODE = "st";
    public static final String NEW_TK_COUNTRY_CODE = "TK";
    private static final String NEW_TK_MACHINE_CODE = "sg";
    public static final String NEW_TW_COUNTRY_CODE = "TW";
    private static final String NEW_TW_MACHINE_CODE = "sg";
    /**
     * "US_SG" pairs with machine code "sg". The US_SERVER bean uses the "US"/"us" pair instead,
     * and neither map nor getCurrentServer produces or accepts "US_SG".
     */
    public static final String NEW_US_COUNTRY_CODE = "US_SG";
    private static final String NEW_US_MACHINE_CODE = "sg";
    public static final String NEW_US_TRUE_COUNTRY_CODE = "US";
    private static final String NEW_US_TRUE_MACHINE_CODE = "us";
    private static final String OLD_CN_COUNTRY_CODE = "cn";
    private static final String OLD_DE_COUNTRY_CODE = "de";
    private static final String OLD_HK_COUNTRY_CODE = "hk";
    private static final String OLD_IN_COUNTRY_CODE = "in";
    private static final String OLD_IN_TRUE_COUNTRY_CODE = "i2";
    private static final String OLD_KR_COUNTRY_CODE = "kr";
    private static final String OLD_RU_COUNTRY_CODE = "ru";
    private static final String OLD_SG_COUNTRY_CODE = "sg";
    private static final String OLD_ST_COUNTRY_CODE = "st";
    private static final String OLD_TK_COUNTRY_CODE = "tr";
    private static final String OLD_TW_COUNTRY_CODE = "tw";
    private static final String OLD_US_COUNTRY_CODE = "us";
    private static final String OLD_US_TRUE_COUNTRY_CODE = "us_true";
    /**
     * Maps each new country code to one legacy code, but it is not the exact inverse of the other
     * map. For example, "IN" gives "i2" and "US" gives "us_true", while legacy "in" and "us" lead
     * to "SG". There are no keys for "US_SG" or "TK", so lookups of those return null.
     */
    public static final Map<String, String> sNewCountryCodeToOldCodeMap;
    /**
     * Keys are legacy lowercase codes and values are (new country code, machine code) pairs,
     * filled in the static block below. For example, "tw" gives ("TW", "sg").
     */
    public static final Map<String, Pair<String, String>> sOldCountryCodeToNewMap = new ArrayMap();
    public static final String SERVER_ENV_RELEASE = "release";
    public static final String SERVER_ENV_PREVIEW = "preview";

    /**
     * Each getter returns a clone of its static template, so the caller holds a different instance
     * from the one kept in BUILD_IN_SERVERS.
     */
    public static ServerBean CN_SERVER() {
        return (ServerBean) ServerBeanUtil.CN_SERVER.clone();
    }

    public static ServerBean TW_SERVER() {
        return (ServerBean) ServerBeanUtil.TW_SERVER.clone();
    }

    public static ServerBean HK_SERVER() {
        return (ServerBean) ServerBeanUtil.HK_SERVER.clone();
    }

    public static ServerBean SG_SERVER() {
        return (ServerBean) ServerBeanUtil.SG_SERVER.clone();
    }

    public static ServerBean IN_SERVER() {
        return (ServerBean) ServerBeanUtil.IN_SERVER.clone();
    }

    public static ServerBean US_SERVER() {
        return (ServerBean) ServerBeanUtil.US_SERVER.clone();
    }

    public static ServerBean DE_SERVER() {
        return (ServerBean) ServerBeanUtil.DE_SERVER.clone();
    }

    public static ServerBean KR_SERVER() {
        return (ServerBean) ServerBeanUtil.KR_SERVER.clone();
    }

    public static ServerBean RU_SERVER() {
        return (ServerBean) ServerBeanUtil.RU_SERVER.clone();
    }

    public static ServerBean ST_SERVER() {
        return (ServerBean) ServerBeanUtil.ST_SERVER.clone();
    }

    /**
     * Constructor arguments follow the machine-code constant, then the country-code constant; IN,
     * for example, uses "i2" then "IN". These fields sit before the static block, and static
     * initializers run in text order, so all ten are set by the time BUILD_IN_SERVERS is built.
     */
    private static final ServerBean CN_SERVER = new ServerBean("cn", NEW_CN_COUNTRY_CODE, "");
    private static final ServerBean TW_SERVER = new ServerBean("sg", NEW_TW_COUNTRY_CODE, "");
    private static final ServerBean HK_SERVER = new ServerBean("sg", NEW_HK_COUNTRY_CODE, "");
    private static final ServerBean SG_SERVER = new ServerBean("sg", NEW_SG_COUNTRY_CODE, "");
    private static final ServerBean IN_SERVER = new ServerBean(NEW_IN_TRUE_MACHINE_CODE, "IN", "");
    private static final ServerBean US_SERVER = new ServerBean(NEW_US_TRUE_MACHINE_CODE, NEW_US_TRUE_COUNTRY_CODE, "");
    private static final ServerBean DE_SERVER = new ServerBean("de", NEW_DE_COUNTRY_CODE, "");
    private static final ServerBean KR_SERVER = new ServerBean("sg", NEW_KR_COUNTRY_CODE, "");
    private static final ServerBean RU_SERVER = new ServerBean(NEW_RU_MACHINE_CODE, NEW_RU_COUNTRY_CODE, "");
    private static final ServerBean ST_SERVER = new ServerBean("st", "st", "");

    static {
        // Legacy "in", "us", "tr" and "sg" all collapse to ("SG", "sg"). Only "i2" and "us_true"
        // reach the India and US country codes.
        sOldCountryCodeToNewMap.put("in", Pair.<String, String>create(NEW_SG_COUNTRY_CODE, "sg"));
        sOldCountryCodeToNewMap.put("us", Pair.<String, String>create(NEW_SG_COUNTRY_CODE, "sg"));
        sOldCountryCodeToNewMap.put("de", Pair.<String, String>create(NEW_DE_COUNTRY_CODE, "de"));
        sOldCountryCodeToNewMap.put(OLD_TK_COUNTRY_CODE, Pair.<String, String>create(NEW_SG_COUNTRY_CODE, "sg"));
        sOldCountryCodeToNewMap.put("cn", Pair.<String, String>create(NEW_CN_COUNTRY_CODE, "cn"));
        sOldCountryCodeToNewMap.put("tw", Pair.<String, String>create(NEW_TW_COUNTRY_CODE, "sg"));
        sOldCountryCodeToNewMap.put(OLD_HK_COUNTRY_CODE, Pair.<String, String>create(NEW_HK_COUNTRY_CODE, "sg"));
        sOldCountryCodeToNewMap.put("sg", Pair.<String, String>create(NEW_SG_COUNTRY_CODE, "sg"));
        sOldCountryCodeToNewMap.put("i2", Pair.<String, String>create("IN", "i2"));
        sOldCountryCodeToNewMap.put(OLD_US_TRUE_COUNTRY_CODE, Pair.<String, String>create(NEW_US_TRUE_COUNTRY_CODE, "us"));
        sOldCountryCodeToNewMap.put(OLD_KR_COUNTRY_CODE, Pair.<String, String>create(NEW_KR_COUNTRY_CODE, "sg"));
        sOldCountryCodeToNewMap.put("ru", Pair.<String, String>create(NEW_RU_COUNTRY_CODE, "ru"));
        sOldCountryCodeToNewMap.put("st", Pair.<String, String>create("st", "st"));
        // This final field is assigned here instead of at its declaration, so it exists only from
        // this point of class initialization on.
        sNewCountryCodeToOldCodeMap = new ArrayMap();
        sNewCountryCodeToOldCodeMap.put(NEW_CN_COUNTRY_CODE, "cn");
        sNewCountryCodeToOldCodeMap.put(NEW_TW_COUNTRY_CODE, OLD_TW_COUNTRY_CODE);
        sNewCountryCodeToOldCodeMap.put(NEW_HK_COUNTRY_CODE, OLD_HK_COUNTRY_CODE);
        sNewCountryCodeToOldCodeMap.put(NEW_SG_COUNTRY_CODE, "sg");
        sNewCountryCodeToOldCodeMap.put("IN", "i2");
        sNewCountryCodeToOldCodeMap.put(NEW_US_TRUE_COUNTRY_CODE, OLD_US_TRUE_COUNTRY_CODE);
        sNewCountryCodeToOldCodeMap.put(NEW_DE_COUNTRY_CODE, "de");
        sNewCountryCodeToOldCodeMap.put(NEW_KR_COUNTRY_CODE, OLD_KR_COUNTRY_CODE);
        sNewCountryCodeToOldCodeMap.put(NEW_RU_COUNTRY_CODE, "ru");
        sNewCountryCodeToOldCodeMap.put("st", "st");
        BUILD_IN_SERVERS = Arrays.asList(new ServerBean[]{CN_SERVER, TW_SERVER, HK_SERVER, SG_SERVER, IN_SERVER, US_SERVER, DE_SERVER, KR_SERVER, RU_SERVER, ST_SERVER});
    }

    public static boolean isChinaMainLand(ServerBean bean) {
        return isInRegion(bean, NEW_CN_COUNTRY_CODE);
    }

    /**
     * A null bean gives false. Any non-null bean whose country code is not "CN" in any case counts
     * as international, staging "st" included.
     */
    public static boolean isInternationalServer(ServerBean bean) {
        return bean != null && !isChinaMainLand(bean);
    }

    public static boolean isTW(ServerBean bean) {
        return isInRegion(bean, NEW_TW_COUNTRY_CODE);
    }

    public static boolean isIndia(ServerBean bean) {
        return isInRegion(bean, "IN");
    }

    public static boolean isSingapore(ServerBean bean) {
        return isInRegion(bean, NEW_SG_COUNTRY_CODE);
    }

    public static boolean isAmerica(ServerBean bean) {
        return isInRegion(bean, NEW_US_TRUE_COUNTRY_CODE);
    }

    /**
     * Europe is judged by machine code "de", not by country code, so a bean with machine code "de"
     * counts whatever its country code.
     */
    public static boolean isEurope(ServerBean bean) {
        if (bean == null) {
            return false;
        }
        return TextUtils.equals(bean.machineCode, "de");
    }

    public static boolean isKorea(ServerBean bean) {
        return isInRegion(bean, NEW_KR_COUNTRY_CODE);
    }

    public static boolean isRussia(ServerBean bean) {
        return isInRegion(bean, NEW_RU_COUNTRY_CODE);
    }

    public static boolean isStaging(ServerBean bean) {
        return isInRegion(bean, NEW_ST_COUNTRY_CODE);
    }

    /**
     * A null bean or null region gives false. The comparison ignores case, so a bean with country
     * code "cn" still passes isChinaMainLand.
     */
    public static boolean isInRegion(ServerBean bean, String regionCode) {
        return bean != null && regionCode != null && regionCode.equalsIgnoreCase(bean.countryCode);
    }

    /**
     * The argument must not be null, because hashCode is called on it directly. Matching is
     * case-sensitive, so any code without a branch, including "US_SG", "HK", "TK" and lowercase
     * "us", yields the CN server.
     */
    public static ServerBean getCurrentServer(String currentCountryCode) {
        char c;
        // The first switch picks a branch index from String.hashCode, and each equals check guards
        // against another string with the same hash. For example, "CN" hashes to 67*31+78 = 2155.
        switch (currentCountryCode.hashCode()) {
            case 2155:
                if (currentCountryCode.equals("CN")) {
                    // '\b' is 8, which has no case in the second switch, so "CN" reaches the
                    // default branch just as unmatched codes do.
                    c = '\b';
                    break;
                }
                // 65535 marks no match, and it also lands in the default branch of the second
                // switch.
                c = 65535;
                break;
            case 2177:
                if (currentCountryCode.equals("DE")) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 2341:
                if (currentCountryCode.equals("IN")) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 2407:
                if (currentCountryCode.equals(NEW_KR_COUNTRY_CODE)) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 2627:
                if (currentCountryCode.equals(NEW_RU_COUNTRY_CODE)) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case 2644:
                if (currentCountryCode.equals(NEW_SG_COUNTRY_CODE)) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case 2691:
                if (currentCountryCode.equals(NEW_TW_COUNTRY_CODE)) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 2718:
                if (currentCountryCode.equals(NEW_US_TRUE_COUNTRY_CODE)) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 3681:
                if (currentCountryCode.equals("st")) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Trace for "US": it hashes to 2718 and passes equals, giving index 4, so the method
        // returns a clone of US_SERVER with machine code "us".
        switch (c) {
            case 0:
                return DE_SERVER();
            case 1:
                return KR_SERVER();
            case 2:
                return TW_SERVER();
            case 3:
                return IN_SERVER();
            case 4:
                return US_SERVER();
            case 5:
                return RU_SERVER();
            case 6:
                return SG_SERVER();
            case 7:
                return ST_SERVER();
            default:
                return CN_SERVER();
        }
    }
}
