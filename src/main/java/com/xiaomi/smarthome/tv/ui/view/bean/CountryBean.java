package com.xiaomi.smarthome.tv.ui.view.bean;

/**
 * One row of the country list: the shown name, the server region it belongs to (DE, RU, SG,
 * US) and the country's own code.
 */
public class CountryBean {
    private String name;
    private String serverCode;
    private String countyCode;

    public CountryBean(String name, String serverCode, String countyCode) {
        this.name = name;
        this.serverCode = serverCode;
        this.countyCode = countyCode;
    }

    public String getName() {
        return name;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getCountyCode() {
        return countyCode;
    }
}
