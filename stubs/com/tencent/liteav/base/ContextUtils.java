// Stand-in for the application-context holder of the LiteAV SDK base library.
package com.tencent.liteav.base;

import android.content.Context;

public class ContextUtils {
    private static Context applicationContext;
    private static String dataDirectorySuffix = "";

    public static void initApplicationContext(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            try {
                applicationContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return applicationContext;
    }

    public static void setDataDirectorySuffix(String suffix) {
        dataDirectorySuffix = suffix;
    }

    public static String getDataDirectorySuffix() {
        return dataDirectorySuffix;
    }
}
