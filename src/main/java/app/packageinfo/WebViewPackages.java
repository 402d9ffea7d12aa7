/*
 * Fetches a PackageInfo by reflection. getWebViewPackageInfo loads a class named by a fixed
 * string, invokes a static no-argument method on it and casts the result. Reflection failures
 * propagate as the declared checked exceptions.
 */
package app.packageinfo;

import android.content.pm.PackageInfo;
import android.net.Uri;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.util.WeakHashMap;

public abstract class WebViewPackages {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        Uri.parse(StringDecoder._se_v1("").intern());
        Uri.parse("");
        new WeakHashMap();
    }

    public static PackageInfo getWebViewPackageInfo() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return (PackageInfo) Class.forName(StringDecoder._se_v1("").intern())
                .getMethod(StringDecoder._se_v1("").intern(), null).invoke(null, null);
    }
}
