/*
 * Runnable that, when run, saves its key string into the PrefsStore shared preferences under a
 * fixed decoded name.
 */
package com.tencent.beacon.config;

import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;
import com.tencent.beacon.base.store.PrefsStore;
import com.tencent.beacon.base.util.AppInfoUtil;

class ConfigSaveTask implements Runnable{

    final ServerAddress holder;
    final String key;
    public ConfigSaveTask(ServerAddress holder, String key) {
        this.holder = holder;
        this.key = key;
    }

    @Override
    public void run() {
        SharedPreferences share = PrefsStore.getPreferences();
        SharedPreferences.Editor edit = share.edit();
        // The write is skipped when AppInfoUtil rejects the editor, and apply() queues the save
        // asynchronously.
        if (AppInfoUtil.isValidEditor(edit)) {
            edit.putString(StringDecoder._se_v1("").intern(), key).apply();
        }
    }
}
