/*
 * Sends push commands to a push service app by starting a service with an explicit Intent, and
 * reports rejected commands through the stored result callback. init or checkMetaDataEnabled set
 * the application context. The service package is resolved once into static fields that
 * getServicePackage and getServiceAction reuse. dispatchRequest first checks a per-code rate
 * limit, then buildIntent packs the command code, app version, merged JSON and the stored appId,
 * token and registrationId into extras. R sends a batch of MessageStat records with code 12291
 * when the service app is installed at version 1017 or later.
 */
package app.push2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import app.codec2.LogUtil;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.MessageStat;

import encoding.ByteDecoder;
import logging.Checks;
import ratelimit.RateRecord;
import app.storage.UserIds;
import text.StringBuilders;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class PushManager {

    /**
     * DEFAULT_PACKAGE, SYSTEM_PACKAGE and DEFAULT_ACTION are code-point arrays, turned into
     * strings with new String(int[], offset, count) wherever a package or action name is needed.
     */
    public static final int[] DEFAULT_PACKAGE = {};

    public static final int[] SYSTEM_PACKAGE = {};

    public static final int[] DEFAULT_ACTION = {};

    /**
     * Filled lazily by getServiceAction from ByteDecoder output. TextUtils.isEmpty treats the
     * initial value as unset, so decoding happens on the first call after the system service is
     * found.
     */
    public static String cachedAction = "";

    /**
     * Raised to 1 by PushInstanceHolder under the PushManager class lock; a value above 0 there
     * makes a second initialization throw.
     */
    public static int instanceCount = 0;

    /**
     * Static cache shared by all callers: null until getServicePackage or init resolves it, and
     * then never recomputed in this class.
     */
    public static String servicePackage;

    /**
     * Set only alongside servicePackage. It is true only when findServicePackage returned a
     * package, and getServiceAction uses it to choose the decoded action over DEFAULT_ACTION.
     */
    public static boolean systemServiceFound;

    /**
     * Holds the application context. hasContext, buildIntent, dispatchRequest and unregister all
     * read it, so init or checkMetaDataEnabled has to run before commands are sent.
     */
    public Context context;

    public ArrayList callbacks;

    public ArrayList receivers;
    public String appId;
    public boolean ready;
    public ICallBackResultService resultCallback;
    public IGetAppNotificationCallBackService getNotificationCallback;
    public ISetAppNotificationCallBackService setNotificationCallback;
    public String token;
    public String registrationId;
    public NotificationPermissionStub permissionStub;
    /**
     * Keys are command codes autoboxed to Integer. Each maps to a RateRecord holding the window
     * start time and the call count inside that window.
     */
    public ConcurrentHashMap rateLimits;

    // Maps a command code to the error code reported to the result callback.
    public static int toErrorCode(int code) {
        // Codes not listed fall through every nested switch to 0, including the gaps 12292 to
        // 12297, 12301 to 12305 and 12314 to 12315. For example, 12299 gives -3 and 12316 gives
        // -15.
        switch (code) {
            case 12289:
                return -1;
            case 12290:
                return -2;
            case 12291:
                return -14;
            default:
                switch (code) {
                    case 12298:
                        return -11;
                    case 12299:
                        return -3;
                    case 12300:
                        return -4;
                    default:
                        switch (code) {
                            case 12306:
                                return -10;
                            case 12307:
                                return -6;
                            case 12308:
                                return -7;
                            case 12309:
                                return -5;
                            case 12310:
                                return -8;
                            case 12311:
                                return -9;
                            case 12312:
                                return -13;
                            case 12313:
                                return -12;
                            default:
                                switch (code) {
                                    case 12316:
                                        return -15;
                                    case 12317:
                                        return -16;
                                    case 12318:
                                        return -17;
                                    default:
                                        return 0;
                                }
                        }
                }
        }
    }

    public static String getServicePackage(Context context) {
        // Resolves only once. After the first call servicePackage is non-null, so later calls
        // return the cached name even if installed packages change.
        if (servicePackage == null) {
            String servicePackageName = findServicePackage(context);
            if (servicePackageName == null) {
                // Fallback when no qualifying package exists. systemServiceFound is false here, so
                // getServiceAction returns DEFAULT_ACTION to match this package.
                servicePackage = new String(DEFAULT_PACKAGE, 0, DEFAULT_PACKAGE.length);
                systemServiceFound = false;
            } else {
                servicePackage = servicePackageName;
                systemServiceFound = true;
            }
        }
        return servicePackage;
    }

    public static String findServicePackage(Context context) {
        String notFoundPrefix = StringDecoder._se_v1("").intern();
        String errorPrefix = StringDecoder._se_v1("").intern();
        String uidPrefix = StringDecoder._se_v1("").intern();
        String startMessage = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        Checks.logTagged(tag, startMessage);
        PackageManager packageManager = context.getPackageManager();
        String result = null;
        try {
            try {
                // Only one candidate, SYSTEM_PACKAGE, is checked. It is accepted when it is
                // flagged as a system app, or when its uid for the current user equals the uid
                // reported for a second package name.
                String candidate = new String(SYSTEM_PACKAGE, 0, SYSTEM_PACKAGE.length);
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(candidate, 0);
                if (applicationInfo != null) {
                    // Bit 1 of ApplicationInfo.flags is FLAG_SYSTEM.
                    boolean isSystemApp = (applicationInfo.flags & 1) == 1;
                    int packageUid = packageManager.getPackageUid(StringDecoder._se_v1("").intern(), 0);
                    int uid = applicationInfo.uid;
                    int userId = UserIds.getUserId();
                    // A per-user uid is userId * 100000 plus the app's base uid.
                    boolean sameUid = (uid % 100000) + (userId * 100000) == packageUid;
                    if (isSystemApp || sameUid) {
                        result = candidate;
                    }
                    Checks.logTagged(tag,
                            new StringBuilder(uidPrefix).append(uid)
                            .append(StringDecoder._se_v1("").intern()).append(packageUid)
                            .append(StringDecoder._se_v1("").intern()).append(userId).toString());
                    return result;
                }
                // getApplicationInfo throws instead of returning null for an absent package. So a
                // missing candidate, or a missing second package in getPackageUid, goes through
                // the NameNotFoundException handler with result still null.
                return null;
            } catch (PackageManager.NameNotFoundException e) {
                Checks.logTaggedError(tag, new StringBuilder(notFoundPrefix).append(e.getMessage()).toString());
                return result;
            } catch (Exception e) {
                Checks.logTaggedError(tag, new StringBuilder(errorPrefix).append(e.getMessage()).toString());
                return result;
            }
        } catch (Throwable th) {
        }
        return result;
    }

    /**
     * Reads one string field, whose key comes from StringDecoder. Null input gives an empty
     * string, and org.json optString also gives an empty string when the key is absent.
     */
    public static String getJsonString(JSONObject jSONObject) {
        String text = StringDecoder._se_v1("").intern();
        if (jSONObject == null) {
            return "";
        }
        try {
            try {
                return jSONObject.optString(StringDecoder._se_v1("").intern());
            } catch (Exception e) {
                Checks.log(new StringBuilder(text).append(e.getMessage()).toString());
                return "";
            }
        } catch (Throwable th) {
        }

        return "";
    }

    /**
     * The package must be resolved first, because systemServiceFound is only meaningful after
     * getServicePackage has run.
     */
    public static String getServiceAction(Context context) {
        if (servicePackage == null) {
            getServicePackage(context);
        }
        if (systemServiceFound) {
            if (TextUtils.isEmpty(cachedAction)) {
                // Decoded once and kept in the static cachedAction, so later calls reuse the same
                // string.
                cachedAction = new String(ByteDecoder.decode(StringDecoder._se_v1("").intern()));
            }
            return cachedAction;
        }
        return new String(DEFAULT_ACTION, 0, DEFAULT_ACTION.length);
    }

    /**
     * True only when a context is set and registrationId is non-null. PushInstanceHolder creates
     * the manager with registrationId null.
     */
    public final boolean hasRegistrationId() {
        if (hasContext()) {
            if (this.registrationId != null) {
                return true;
            }
            return false;
        }
        return false;
    }

    // Counts calls per command code; more than two within one second are limited.
    public final boolean isRateLimited(int code) {
        ConcurrentHashMap concurrentHashMap = this.rateLimits;
        RateRecord record;
        // Example for one code: calls at 0, 400 and 900 ms give counts 1, 2 and 3, so the third is
        // limited. A call at 1500 ms is over 1000 ms past the window start at 0, so the count
        // resets to 1 and the window restarts at 1500.
        if (concurrentHashMap.containsKey(code)) {
            record = (RateRecord) concurrentHashMap.get(code);
            long lastTime = record.timestamp;
            long currentTime = System.currentTimeMillis();
            Checks.log(StringBuilders.build(StringDecoder._se_v1("").intern(), lastTime,
                    StringDecoder._se_v1("").intern()).append(currentTime).toString());
            String message;
            // The window start only moves on a reset, so repeated calls inside the window never
            // extend it.
            if (currentTime - lastTime > 1000L) {
                record.count = 1;
                record.timestamp = System.currentTimeMillis();
                message = StringDecoder._se_v1("").intern();
            } else {
                record.count++;
                message = StringDecoder._se_v1("").intern();
            }
            Checks.log(message);
        } else {
            long currentTime = System.currentTimeMillis();
            record = new RateRecord();
            record.timestamp = currentTime;
            record.count = 1;
            concurrentHashMap.put(code, record);
            Checks.log(StringDecoder._se_v1("").intern());
        }
        boolean limited = false;
        // Codes 12291 and 12312 are counted like the others but are never reported as limited.
        if (code != 12291 && code != 12312 && record.count > 2) {
            limited = true;
        }
        return limited;
    }

    public final boolean hasContext() {
        if (this.context != null) {
            return true;
        }
        return false;
    }

    /**
     * Setting both the action and the package makes the Intent explicit, so startService targets
     * only the resolved service app.
     */
    public final Intent buildIntent(String str, JSONObject jSONObject, int code) {
        String text = StringDecoder._se_v1("").intern();
        Intent intent = new Intent();
        intent.setAction(getServiceAction(this.context));
        intent.setPackage(getServicePackage(this.context));
        intent.putExtra(StringDecoder._se_v1("").intern(), code);
        JSONObject merged = new JSONObject();
        // This app's version name and code are written first, then every key of the caller's JSON
        // is copied in. putOpt replaces existing values, so a caller key with the same name
        // overrides the version entry.
        try {
            String version = StringDecoder._se_v1("").intern();
            Context ctx = this.context;
            merged.putOpt(version, ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
            String versionCodeKey = StringDecoder._se_v1("").intern();
            Context ctx2 = this.context;
            merged.putOpt(versionCodeKey, ctx2.getPackageManager().getPackageInfo(ctx2.getPackageName(), 0).versionCode);
            if (jSONObject != null) {
                Iterator<String> keysIterator = jSONObject.keys();
                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    Object value = jSONObject.get(key);
                    merged.putOpt(key, value);
                }
            }
        } catch (Exception e) {
        } finally {
            // The finally block always stores the merged JSON. If a package lookup or JSON read
            // throws, the extra still holds whatever was merged before the exception.
            intent.putExtra(text, merged.toString());
        }
        String nameKey = StringDecoder._se_v1("").intern();
        intent.putExtra(nameKey, str);
        String packageName = this.context.getPackageName();
        String packageNameKey = StringDecoder._se_v1("").intern();
        intent.putExtra(packageNameKey, packageName);
        String appIdKey = StringDecoder._se_v1("").intern();
        intent.putExtra(appIdKey, this.appId);
        String tokenKey = StringDecoder._se_v1("").intern();
        intent.putExtra(tokenKey, this.token);
        String registrationIdKey = StringDecoder._se_v1("").intern();
        intent.putExtra(registrationIdKey, this.registrationId);
        String extraKey = StringDecoder._se_v1("").intern();
        String extraValue = StringDecoder._se_v1("").intern();
        intent.putExtra(extraKey, extraValue);
        Context ctx = this.context;
        // Calls a no-argument Context method by reflection, with its name from StringDecoder. If
        // the lookup, the invocation or the Integer cast fails, the extra keeps 0.
        int reflectedInt = 0;
        try {
            Class<?> clazz = Context.class;
            java.lang.reflect.Method method = clazz.getMethod(StringDecoder._se_v1("").intern(), null);
            Object invoke = method.invoke(ctx, null);
            reflectedInt = ((Integer) invoke).intValue();
        } catch (Exception e) {
        }
        String reflectedIntKey = StringDecoder._se_v1("").intern();
        intent.putExtra(reflectedIntKey, reflectedInt);
        return intent;
    }

    public final void init(Context context) {
        // The application context is kept because the manager is a static singleton that outlives
        // any component passing its own context.
        this.context = context.getApplicationContext();
        com.bumptech.glide.d_2.setD(this.context);
        // Same resolution as getServicePackage, except findServicePackage receives the caller's
        // context rather than the stored application context.
        if (servicePackage == null) {
            String servicePackageName = findServicePackage(context);
            if (servicePackageName == null) {
                servicePackage = new String(DEFAULT_PACKAGE, 0, DEFAULT_PACKAGE.length);
                systemServiceFound = false;
            } else {
                servicePackage = servicePackageName;
                systemServiceFound = true;
            }
        }
    }

    /**
     * True only when the service package is installed at versionCode 1019 or later and its
     * meta-data holds boolean true under a key from StringDecoder. A missing package, missing
     * meta-data or missing key all give false.
     */
    public final boolean checkMetaDataEnabled(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        String clientPkgName = getServicePackage(this.context);
        PackageInfo clientInfo;
        try {
            clientInfo = this.context.getPackageManager().getPackageInfo(clientPkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            clientInfo = null;
        }
        boolean enabled = false;
        if (clientInfo != null && clientInfo.versionCode >= 1019) {
            Context ctx = this.context;
            ApplicationInfo applicationInfo;
            try {
                // 128 is PackageManager.GET_META_DATA
                applicationInfo = ctx.getPackageManager().getApplicationInfo(clientPkgName, 128);
            } catch (PackageManager.NameNotFoundException e) {
                Checks.logError(new StringBuilder(StringDecoder._se_v1("").intern())
                        .append(e.getMessage()).toString());
                applicationInfo = null;
            }
            if (applicationInfo != null && applicationInfo.metaData != null
                    && applicationInfo.metaData.getBoolean(StringDecoder._se_v1("").intern(), false)) {
                enabled = true;
            }
        }
        String message = new StringBuilder(StringDecoder._se_v1("").intern()).append(enabled).toString();
        Checks.logTagged(StringDecoder._se_v1("").intern(), message);
        return enabled;
    }

    /**
     * Shortcut to dispatchRequest with an empty action name.
     */
    public final void dispatchCode(int code, JSONObject data) {
        dispatchRequest("", data, code);
    }

    /**
     * When the code is rate-limited, nothing is sent. The result callback, if set, gets onError
     * with the code from toErrorCode, this app's package name and the field read by getJsonString.
     */
    public final void dispatchRequest(String action, JSONObject data, int code) {
        if (isRateLimited(code)) {
            if (this.resultCallback != null) {
                String message = getJsonString(data);
                ICallBackResultService resultCallback = this.resultCallback;
                int errorCode = toErrorCode(code);
                String packageName = context.getPackageName();
                resultCallback.onError(errorCode, StringDecoder._se_v1("").intern(), packageName, message);
            }
            return;
        }
        // Failures from buildIntent or startService, such as the IllegalStateException Android
        // raises for disallowed background service starts, are only logged and no callback is
        // made.
        try {
            Intent intent = buildIntent(action, data, code);
            context.startService(intent);
        } catch (Exception e) {
            Checks.logError(new StringBuilder(StringDecoder._se_v1("").intern())
                    .append(e.getMessage()).toString());
        }
    }

    /**
     * With a context, code 12290 is dispatched, which toErrorCode maps to -2 if limited. Without
     * one, onUnRegister is called directly with that same -2.
     */
    public final void unregister(JSONObject data) {
        if (hasContext()) {
            dispatchCode(12290, data);
            return;
        }
        ICallBackResultService resultCallback = this.resultCallback;
        if (resultCallback != null) {
            String message = getJsonString(data);
            resultCallback.onUnRegister(-2, null, message);
        }
    }

    /**
     * The list is copied into a LinkedList and every element is cast to MessageStat inside the
     * try. An element of another type throws ClassCastException, which the catch turns into a
     * false return.
     */
    public static boolean R(Context context, List<?> list) {
        LinkedList<Object> stats = new LinkedList<>();
        stats.addAll(list);
        StringBuilder builder = new StringBuilder(StringDecoder._se_v1("").intern());
        String servicePackage = getServicePackage(context);
        Checks.log(
                builder.append(
                        LogUtil.isAppInstalled(context, servicePackage)
                                && LogUtil.getAppVersionCode(context, servicePackage) >= 1017)
                        .append(StringDecoder._se_v1("").intern())
                        .append(stats.size()).toString());
        // An empty list, an absent service app or a version below 1017 returns false without
        // sending. The install and version checks run again here, separately from the log line
        // above.
        if (stats.size() > 0) {
            String targetPackage = getServicePackage(context);
            if (LogUtil.isAppInstalled(context, targetPackage)
                    && LogUtil.getAppVersionCode(context, targetPackage) >= 1017) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(getServiceAction(context));
                    intent.setPackage(getServicePackage(context));
                    intent.putExtra(StringDecoder._se_v1("").intern(), context.getPackageName());
                    // Stats use the fixed code 12291 and go straight to startService without
                    // passing isRateLimited.
                    intent.putExtra(StringDecoder._se_v1("").intern(), 12291);
                    intent.putExtra(StringDecoder._se_v1("").intern(), stats.size());
                    ArrayList<String> statJsons = new ArrayList<>();
                    Iterator<Object> iterator = stats.iterator();
                    while (iterator.hasNext()) {
                        statJsons.add(((MessageStat) iterator.next()).toJsonObject());
                    }
                    intent.putStringArrayListExtra(StringDecoder._se_v1("").intern(), statJsons);
                    context.startService(intent);
                    return true;
                } catch (Exception e) {
                    Checks.logError(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
                    return false;
                }
            }
        }
        return false;
    }
}
