/*
 * onCreate stores itself in instance and runs the parent setup only when a_2.K(context) is true.
 * initialize runs the parent onCreate under a lock, returns that result, and returns true on every
 * later call.
 */
package com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853

import android.support.v4.media.a_2
import com.tencent.qcloud.tuicore.ServiceInitializer

class MoyuTuiCoreInitializer : ServiceInitializer() {
    companion object {
        @Volatile
        var instance: MoyuTuiCoreInitializer? = null
    }
    @Volatile
    var initialized = false

    @Synchronized
    fun initialize(): Boolean {
        return initialized || super.onCreate().also { initialized = true }
    }

    override fun onCreate(): Boolean {
        instance = this
        return a_2.K(context).let { if (it) initialize() else false }
    }
}
