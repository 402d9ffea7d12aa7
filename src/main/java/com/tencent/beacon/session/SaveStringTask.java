/*
 * A Runnable posted by ReportManager.scheduleIfNeeded. It sends the report only while the network
 * is connected. If the send succeeds and the debug flag set during that report is true, it commits
 * the identity it carries under two preference keys, so later scheduling checks skip that
 * identity.
 */
package com.tencent.beacon.session;

import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.store.PrefsStore;
import com.tencent.beacon.base.util.AppInfoUtil;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.base.net.crypto.NetworkHelper;

class SaveStringTask implements Runnable {

    final String value;

    final ReportManager owner;

    final PrefsStore store;

    public SaveStringTask(ReportManager reportManager, String s, PrefsStore sPHelper) {
        owner = reportManager;
        value = s;
        store = sPHelper;
    }

    @Override
    public void run() {
        if (!NetworkHelper.isNetworkConnected()) {
            return;
        }

        boolean success = ReportManager.triggerReport(owner);
        // Both conditions must hold; otherwise nothing is stored, and a later scheduling can try
        // again.
        if (!ReportManager.getDebugMode(owner) || !success) {
            return;
        }

        LogUtil.debug(new StringBuilder(StringDecoder._se_v1("").intern()).append(value).toString());
        SharedPreferences.Editor editor = store.edit();
        if (AppInfoUtil.isValidEditor(editor)) {
            // commit writes each value synchronously before returning.
            editor.putString(StringDecoder._se_v1("").intern(), value).commit();
            editor.putString(StringDecoder._se_v1("").intern(), value).commit();
        }
    }
}
