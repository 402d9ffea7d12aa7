// Stand-in for the vivo push SDK's model of a push client app.
package com.vivo.push.model;

public class ClientInfo {
    private final String packageName;
    private final boolean blocked;

    public ClientInfo(String packageName, boolean blocked) {
        this.packageName = packageName;
        this.blocked = blocked;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public String getPackageName() {
        return packageName;
    }
}
