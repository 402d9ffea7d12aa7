// Stand-in for the vivo push SDK's public NotifyArriveCallbackByUser.
package com.vivo.push.model;

public class NotifyArriveCallbackByUser {
    private final boolean intercept;

    public NotifyArriveCallbackByUser(boolean intercept) {
        this.intercept = intercept;
    }

    public boolean isIntercept() {
        return intercept;
    }
}
