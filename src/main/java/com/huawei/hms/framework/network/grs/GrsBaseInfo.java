/*
 * Mutable holder of an app name and three country codes, turned into a '#'-joined cache key or an
 * '&'-joined query string; each flag adds the package name or the countries, and a null Context
 * skips the package.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

public class GrsBaseInfo {
    private String appName = "";
    private String serCountry = "";
    private String regCountry = "";
    private String issueCountry = "";

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public void setRegCountry(String regCountry) {
        this.regCountry = regCountry;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    /**
     * Countries are appended even when empty, so positions stay fixed: name "app", package "p" and
     * empty countries give "app#p###".
     */
    public String getGrsParasKey(boolean withCountries, boolean withPackage, Context context) {
        StringBuilder key = new StringBuilder(appName);
        if (withPackage && context != null) {
            key.append('#').append(context.getPackageName());
        }
        if (withCountries) {
            key.append('#').append(serCountry).append('#').append(regCountry).append('#').append(issueCountry);
        }
        return key.toString();
    }

    /**
     * Parameter order is appName, packageName, the countries, then country; e.g. only appName "a"
     * and country "DE" set gives "appName=a&country=DE".
     */
    public String getGrsReqParamJoint(boolean withPackage, boolean withCountries, String country, Context context) {
        StringBuilder params = new StringBuilder();
        appendParam(params, "appName", appName);
        if (withPackage && context != null) {
            appendParam(params, "packageName", context.getPackageName());
        }
        if (withCountries) {
            appendParam(params, "serCountry", serCountry);
            appendParam(params, "regCountry", regCountry);
            appendParam(params, "issueCountry", issueCountry);
        }
        appendParam(params, "country", country);
        return params.toString();
    }

    private static void appendParam(StringBuilder params, String name, String value) {
        // Null or empty values are dropped entirely, name included.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // The separator goes only between pairs, never first.
        if (params.length() > 0) {
            params.append('&');
        }
        params.append(name).append('=').append(value);
    }
}
