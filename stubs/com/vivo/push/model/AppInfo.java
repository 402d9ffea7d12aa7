// Stand-in for the vivo push SDK's model of the installed push service app.
package com.vivo.push.model;

public class AppInfo {
    private final String packageName;
    private final long versionCode;

    public AppInfo(String packageName, long versionCode) {
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    public boolean isInvalid() {
        return packageName == null || versionCode <= 0;
    }

    public String getInfo() {
        return packageName + "," + versionCode;
    }
}
