/*
 * Inspects the device for push support in two ways. It lists the packages whose services answer a
 * fixed intent action, and it asks the notification manager whether notifications are enabled for
 * this app. The package query runs only after the stored push config says the privacy statement
 * was agreed. Both checks fall back quietly when the system call throws.
 */
package com.vivo.push.restructure.settings;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.restructure.ConfigManager;
import com.vivo.push.util.PushLogger;

import java.util.ArrayList;
import java.util.List;

public final class PushEnvironmentChecker implements PushEnvironment {

    @Override
       public final List<String> getPushServicePackages(Context context) {
        // In debug builds, a call on the main thread logs a warning with a stack trace, which
        // shows where the main-thread caller came from.
        if (PushLogger.isDebugEnabled() && Looper.myLooper() == Looper.getMainLooper()) {
            Log.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), new Throwable());
        }

        boolean agreePrivacyStatement = ConfigManager.getInstance().getSettings().getPushConfig().isAgreePrivacyStatement();
        String tag = StringDecoder._se_v1("").intern();
        if (!agreePrivacyStatement) {
            PushLogger.debug(tag, StringDecoder._se_v1("").intern());
            // Null here means the query is not permitted, as distinct from the empty list returned
            // when nothing matches.
            return null;
        }

        List<String> pkgList = new ArrayList<>();
        List<ResolveInfo> ris = null;
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        try {
            // Disabled components are included. If the query throws, ris stays null and an empty
            // list is returned; a package appears once for each matching service it declares.
            ris = context.getPackageManager().queryIntentServices(intent,
                    PackageManager.GET_RESOLVED_FILTER | PackageManager.GET_DISABLED_COMPONENTS);
        } catch (Exception ignore) {

        }

        if (ris != null && ris.size() > 0) {
            int size = ris.size();
            for (int i = 0; i < size; i++) {
                ResolveInfo ri = ris.get(i);
                if (ri == null) {
                    continue;
                }
                String pkg = ri.serviceInfo.packageName;
                if (!TextUtils.isEmpty(pkg)) {
                    pkgList.add(pkg);
                }
            }
        }
        if (pkgList.size() <= 0) {
            PushLogger.debug(tag, StringDecoder._se_v1("").intern());
        }
        return pkgList;
    }

    @Override
    public final boolean isNotificationAllowed(Context context) {
        if (context == null) {
            // Without a context, and likewise on any exception below, notifications are assumed
            // allowed.
            return true;
        }

        try {
            return ((NotificationManager)
                    context.getSystemService(StringDecoder._se_v1("").intern()))
                    .areNotificationsEnabled();
        } catch (Exception exception) {
            PushLogger.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), exception);
        }
        return true;
    }

}
