// Stand-in for HMS network-common (com.huawei.hms:network-common, served by Huawei's repository only): the application context.
package com.huawei.hms.framework.common;

import android.content.Context;

public class ContextHolder {
    public static Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
