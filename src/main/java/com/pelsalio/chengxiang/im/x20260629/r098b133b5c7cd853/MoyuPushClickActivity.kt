/*
 * Handles a tap on a push notification. When the application is a MoyuPushApplication, it reads
 * two string extras, using "" when the intent or an extra is absent, and passes them to the
 * dispatcher's reportEvent in reverse read order. It then opens the app's launch activity with
 * NEW_TASK and CLEAR_TOP if one exists, and always finishes itself.
 */
package com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import apkmanager.stringen.v1.StringDecoder

class MoyuPushClickActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pushApp = application as? MoyuPushApplication
        pushApp?.pushHandler?.let { lazyHandler ->
            val currentIntent = intent
            lazyHandler.value.run {
                val firstExtra = currentIntent?.getStringExtra(StringDecoder._se_v1("").intern()) ?: ""
                val secondExtra = currentIntent?.getStringExtra(StringDecoder._se_v1("").intern()) ?: ""
                reportEvent(secondExtra, firstExtra)
            }
        }
        // 主动跳转到应用
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
        launchIntent?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(it)
        }
        finish()
    }
}
