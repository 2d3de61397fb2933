/*
 * Holds a fixed set of built-in ServerBean constants, lookup maps between lower-case old codes and
 * upper-case new country codes, and predicates that classify a ServerBean by region. Most
 * predicates go through isInRegion, which compares the bean's country code without regard to case,
 * while isEurope checks the machine code instead. All maps are written once in the static
 * initializer, and the named accessors hand out clone() results of the shared constants.
 */
package com.xiaomi.smarthome.frame.server_compact;

import android.text.TextUtils;
import android.util.Pair;

import androidx.collection.ArrayMap;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class ServerCompact {
    public static final String ES_COUNTRY_CODE = "ES";
    public static final String FR_COUNTRY_CODE = "FR";
    public static final String GB_COUNTRY_CODE = "GB";
    public static final String ID_COUNTRY_CODE = "ID";
    public static final String IT_COUNTRY_CODE = "IT";
    public static final String NEW_CN_COUNTRY_CODE = "CN";
    private static final String NEW_CN_MACHINE_CODE = "cn";
    public static final String NEW_DE_COUNTRY_CODE = "DE";
    private static final String NEW_DE_MACHINE_CODE = "de";
    public static final String NEW_HK_COUNTRY_CODE = "HK";
    private static final String NEW_HK_MACHINE_CODE = "sg";
    private static final String NEW_IN_COUNTRY_CODE = "IN";
    private static final String NEW_IN_MACHINE_CODE = "sg";
    public static final String NEW_IN_TRUE_COUNTRY_CODE = "IN";
    private static final String NEW_IN_TRUE_MACHINE_CODE = "i2";
    private static final String NEW_KR_COUNTRY_CODE = "KR";
    private static final String NEW_KR_MACHINE_CODE = "sg";
    public static final String NEW_RU_COUNTRY_CODE = "RU";
    private static final String NEW_RU_MACHINE_CODE = "ru";
    public static final String NEW_SG_COUNTRY_CODE = "SG";
    private static final String NEW_SG_MACHINE_CODE = "sg";
    private static final String NEW_ST_COUNTRY_CODE = "st";
    private static final String NEW_ST_MACHINE_CODE = "st";
    private static final String NEW_TK_COUNTRY_CODE = "TK";
    private static final String NEW_TK_MACHINE_CODE = "sg";
    public static final String NEW_TW_COUNTRY_CODE = "TW";
    private static final String NEW_TW_MACHINE_CODE = "sg";
    private static final String NEW_US_COUNTRY_CODE = "US_SG";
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
    private static final String TAG = "ServerCompact";
    /**
     * In each bean, the first argument matches the machine codes and the second the new country
     * codes used in sOldCountryCodeToNewMap; for example, TW_SERVER pairs "sg" with "TW". These
     * fields must stay above BUILD_IN_SERVERS and the static block, because static initializers
     * run in text order and a later declaration would be read as null.
     */
    private static final ServerBean CN_SERVER = new ServerBean("cn", "CN", "");
    private static final ServerBean TW_SERVER = new ServerBean("sg", "TW", "");
    private static final ServerBean HK_SERVER = new ServerBean("sg", "HK", "");
    private static final ServerBean SG_SERVER = new ServerBean("sg", "SG", "");
    private static final ServerBean IN_SERVER = new ServerBean("i2", "IN", "");
    private static final ServerBean US_SERVER = new ServerBean("us", "US", "");
    private static final ServerBean DE_SERVER = new ServerBean("de", "DE", "");
    private static final ServerBean KR_SERVER = new ServerBean("sg", "KR", "");
    private static final ServerBean RU_SERVER = new ServerBean("ru", "RU", "");
    private static final ServerBean ST_SERVER = new ServerBean("st", "st", "");
    /**
     * Fixed-size list from Arrays.asList holding the ten beans in this order; set works, but add
     * or remove throws UnsupportedOperationException.
     */
    private static final List<ServerBean> BUILD_IN_SERVERS = Arrays.asList(new ServerBean[]{CN_SERVER, TW_SERVER, HK_SERVER, SG_SERVER, IN_SERVER, US_SERVER, DE_SERVER, KR_SERVER, RU_SERVER, ST_SERVER});
    /**
     * Maps each old lower-case code to a pair of new country code and machine code. Several old
     * codes collapse onto one target: "in", "us", "tr" and "sg" all give ("SG","sg"), while "i2"
     * and "us_true" keep their own ("IN","i2") and ("US","us").
     */
    private static final Map<String, Pair<String, String>> sOldCountryCodeToNewMap = new ArrayMap<>();
    /**
     * Keyed by new country code, but not an exact inverse of the map above: "SG" leads back only
     * to "sg" and "US" to "us_true", so a round trip starting from "in" or "us" ends at "sg".
     */
    private static final Map<String, String> sNewCountryCodeToOldCodeMap;
    // Country codes whose users are routed to a substitute server
    private static final Map<String, ServerBean> sFilterBannedServer;
    /**
     * Starts holding null; AtomicReference makes reads and replacements of the cached bean atomic
     * across threads.
     */
    private static AtomicReference<ServerBean> sServerCacheRefForCore = new AtomicReference<>();

    static {
        sOldCountryCodeToNewMap.put("in", Pair.create("SG", "sg"));
        sOldCountryCodeToNewMap.put("us", Pair.create("SG", "sg"));
        sOldCountryCodeToNewMap.put("de", Pair.create("DE", NEW_DE_MACHINE_CODE));
        sOldCountryCodeToNewMap.put(OLD_TK_COUNTRY_CODE, Pair.create("SG", "sg"));
        sOldCountryCodeToNewMap.put("cn", Pair.create("CN", "cn"));
        sOldCountryCodeToNewMap.put(OLD_TW_COUNTRY_CODE, Pair.create("TW", "sg"));
        sOldCountryCodeToNewMap.put(OLD_HK_COUNTRY_CODE, Pair.create("HK", "sg"));
        sOldCountryCodeToNewMap.put("sg", Pair.create("SG", "sg"));
        sOldCountryCodeToNewMap.put(OLD_IN_TRUE_COUNTRY_CODE, Pair.create(NEW_IN_TRUE_COUNTRY_CODE, NEW_IN_TRUE_MACHINE_CODE));
        sOldCountryCodeToNewMap.put(OLD_US_TRUE_COUNTRY_CODE, Pair.create(NEW_US_TRUE_COUNTRY_CODE, "us"));
        sOldCountryCodeToNewMap.put(OLD_KR_COUNTRY_CODE, Pair.create(NEW_KR_COUNTRY_CODE, "sg"));
        sOldCountryCodeToNewMap.put(OLD_RU_COUNTRY_CODE, Pair.create(NEW_RU_COUNTRY_CODE, NEW_RU_MACHINE_CODE));
        sOldCountryCodeToNewMap.put("st", Pair.create(NEW_ST_COUNTRY_CODE, NEW_ST_MACHINE_CODE));
        sNewCountryCodeToOldCodeMap = new ArrayMap<>();
        sNewCountryCodeToOldCodeMap.put("CN", "cn");
        sNewCountryCodeToOldCodeMap.put("TW", OLD_TW_COUNTRY_CODE);
        sNewCountryCodeToOldCodeMap.put("HK", OLD_HK_COUNTRY_CODE);
        sNewCountryCodeToOldCodeMap.put("SG", "sg");
        sNewCountryCodeToOldCodeMap.put(NEW_IN_TRUE_COUNTRY_CODE, OLD_IN_TRUE_COUNTRY_CODE);
        sNewCountryCodeToOldCodeMap.put(NEW_US_TRUE_COUNTRY_CODE, OLD_US_TRUE_COUNTRY_CODE);
        sNewCountryCodeToOldCodeMap.put(NEW_DE_COUNTRY_CODE, OLD_DE_COUNTRY_CODE);
        sNewCountryCodeToOldCodeMap.put(NEW_KR_COUNTRY_CODE, OLD_KR_COUNTRY_CODE);
        sNewCountryCodeToOldCodeMap.put(NEW_RU_COUNTRY_CODE, "ru");
        sNewCountryCodeToOldCodeMap.put("st", "st");
        sFilterBannedServer = new ArrayMap<>();
        // Values are the shared constants themselves, not clone() results like the ones the
        // accessors return.
        sFilterBannedServer.put("IR", SG_SERVER);
        sFilterBannedServer.put("CU", US_SERVER);
        sFilterBannedServer.put("KP", SG_SERVER);
        sFilterBannedServer.put("SY", SG_SERVER);
        sFilterBannedServer.put("SD", SG_SERVER);
        sFilterBannedServer.put("VE", US_SERVER);
    }

    /**
     * Each accessor returns clone() of its constant instead of the instance also held in
     * BUILD_IN_SERVERS.
     */
    public static ServerBean CN_SERVER() {
        return (ServerBean) CN_SERVER.clone();
    }

    public static ServerBean TW_SERVER() {
        return (ServerBean) TW_SERVER.clone();
    }

    public static ServerBean HK_SERVER() {
        return (ServerBean) HK_SERVER.clone();
    }

    public static ServerBean SG_SERVER() {
        return (ServerBean) SG_SERVER.clone();
    }

    public static ServerBean IN_SERVER() {
        return (ServerBean) IN_SERVER.clone();
    }

    public static ServerBean US_SERVER() {
        return (ServerBean) US_SERVER.clone();
    }

    public static ServerBean DE_SERVER() {
        return (ServerBean) DE_SERVER.clone();
    }

    public static ServerBean KR_SERVER() {
        return (ServerBean) KR_SERVER.clone();
    }

    public static ServerBean RU_SERVER() {
        return (ServerBean) RU_SERVER.clone();
    }

    public static ServerBean ST_SERVER() {
        return (ServerBean) ST_SERVER.clone();
    }

    /**
     * Returns false for null or for a bean that isChinaMainLand accepts; every other bean counts,
     * including ST_SERVER and TW_SERVER. Because the match ignores case, a bean with country code
     * "cn" also counts as mainland.
     */
    public static boolean isInternationalServer(ServerBean serverBean) {
        return (serverBean == null || isChinaMainLand(serverBean)) ? false : true;
    }

    /**
     * Matches country code "st" in any case, as ST_SERVER carries.
     */
    public static boolean isStaging(ServerBean serverBean) {
        return isInRegion(serverBean, NEW_ST_COUNTRY_CODE);
    }

    public static boolean isTW(ServerBean serverBean) {
        return isInRegion(serverBean, "TW");
    }

    /**
     * None of the ten built-in beans has country code "GB", so only beans created elsewhere can
     * match.
     */
    public static boolean isUK(ServerBean serverBean) {
        return isInRegion(serverBean, "GB");
    }

    /**
     * Uses an exact, case-sensitive match on machine code "de", unlike the country-code checks;
     * DE_SERVER matches, and so would any bean with that machine code whatever its country.
     */
    public static boolean isEurope(ServerBean serverBean) {
        return serverBean != null && TextUtils.equals(serverBean.machineCode, NEW_DE_MACHINE_CODE);
    }

    /**
     * Only country code "US", in any case, matches, so US_SERVER passes but a code such as "US_SG"
     * does not.
     */
    public static boolean isAmerica(ServerBean serverBean) {
        return isInRegion(serverBean, "US");
    }

    /**
     * NEW_IN_COUNTRY_CODE and NEW_IN_TRUE_COUNTRY_CODE are both "IN", so IN_SERVER, whose machine
     * code is "i2", matches.
     */
    public static boolean isIndia(ServerBean serverBean) {
        return isInRegion(serverBean, NEW_IN_COUNTRY_CODE);
    }

    public static boolean isRussia(ServerBean serverBean) {
        return isInRegion(serverBean, NEW_RU_COUNTRY_CODE);
    }

    public static boolean isKorea(ServerBean serverBean) {
        return isInRegion(serverBean, NEW_KR_COUNTRY_CODE);
    }

    /**
     * Only country code "SG" passes; TW_SERVER, HK_SERVER and KR_SERVER share machine code "sg"
     * but fail this check.
     */
    public static boolean isSingapore(ServerBean serverBean) {
        return isInRegion(serverBean, "SG");
    }

    /**
     * A null bean or null code gives false instead of throwing, and equalsIgnoreCase also returns
     * false when the bean's country code is null.
     */
    private static boolean isInRegion(ServerBean serverBean, String countryCode) {
        return serverBean != null && countryCode != null && countryCode.equalsIgnoreCase(serverBean.countryCode);
    }

    public static boolean isChinaMainLand(ServerBean serverBean) {
        return isInRegion(serverBean, "CN");
    }
}
