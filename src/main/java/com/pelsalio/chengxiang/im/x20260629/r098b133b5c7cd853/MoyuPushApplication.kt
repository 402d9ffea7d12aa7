/*
 * Application that holds back the chat push SDK's startup until a runtime check passes.
 * attachBaseContext turns off automatic push registration and the notification-permission request
 * before anything else runs. onCreate calls initPush only when both b_2 checks pass, and initPush
 * is the only place the parent onCreate runs. The PushDispatcher read through pushHandler is
 * shared with PushHost callers via pushBridge and with the click activity.
 */
package com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853

import android.content.Context
import android.support.v4.media.session.b_2
import apkmanager.stringen.v1.StringDecoder
import app.push.AppLifecycleHook
import app.push.NotificationHandler
import app.push.PushComponentManager
import app.push.PushDispatcher
import app.push.PushInitializer
import app.push.PushClickListener as PushMessageListener
import app.push.PushSetup
import com.bumptech.glide.d_2
import com.tencent.chat.flutter.push.tencent_cloud_chat_push.application.TencentCloudChatPushApplication
import com.tencent.qcloud.tim.push.TIMPushManager
import com.tencent.qcloud.tim.push.config.TIMPushConfig
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.permission.PushEventForwarder
import push.PushHost

class MoyuPushApplication : TencentCloudChatPushApplication(), PushSetup, AppLifecycleHook, NotificationHandler, PushHost {

    @Volatile
    var initialized = false
    val pushHandler = d_2.M { PushDispatcher(this) }
    override val pushBridge get() = pushHandler.value
    @Volatile
    override var appInForeground = false

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        TIMPushConfig.getInstance().apply {
            setAutoRegisterPush(false)
            enableRequestPostNotificationPermission(false)
        }
        PushComponentManager.updateComponents(base, false)
    }

    fun initPush() {
        // Locked on the application and guarded by initialized, so repeated or concurrent calls
        // set up push once. The flag is set only after the parent onCreate returns.
        synchronized(this) {
            if (initialized) {
                return
            }
            TIMPushConfig.getInstance().apply {
                setAutoRegisterPush(false)
                enableRequestPostNotificationPermission(false)
            }
            val dispatcher = pushHandler.value
            val eventKey = StringDecoder._se_v1("").intern()
            // 监听器只注册一次
            if (!dispatcher.listenersRegistered) {
                TIMPushManager.getInstance().addPushListener(PushMessageListener(dispatcher))
                TUICore.registerEvent(eventKey, eventKey, PushEventForwarder(1, dispatcher))
                dispatcher.listenersRegistered = true
            }
            PushInitializer.initContext(this)
            PushComponentManager.initPush(this)
            super.onCreate()  // 调用父类初始化推送逻辑
            initialized = true
        }
    }

    override fun onCreate() {
        if (b_2.d(this) && b_2.b(this).isNotEmpty()) {
            initPush()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
