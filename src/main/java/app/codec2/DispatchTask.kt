package app.codec2

import elnetia.grid.DateFastScroller
import elnetia.overlay.FloatLayerContainer
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.HandlerThread
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.collection.b_2
import anim.AnimatorEndListener
import apkmanager.stringen.v1.StringDecoder
import app.elnetia.edit.ZoomLayout
import app.media.PendingTask
import callbacks.PendingCounter
import com.google.android.material.carousel.CarouselLayoutManager
import com.tencent.cloud.tuikit.flutter.tuicallkit.utils.CallingVibrator
import compat.LocaleLists
import compat.LocaleServiceCalls
import compat.UiDelegate
import compat.UiDelegateImpl
import events.EventCollector
import events.IndexedCall
import events.IndexedEvent
import io.flutter.plugin.platform.s_2
import io.trtc.tuikit.albumpickercore.api.ImageEditView
import java.lang.ref.WeakReference
import java.util.Locale
import layout.PanelController
import locale.Locales
import locale.PlatformLocales
import meter.MeterListener
import playback.EventSender
import playback.NetworkTypeTask
import playback.Platform
import player.Ticker
import queue.TaskQueue
import receivers.ReceiverBinding
import session.SessionState
import session.SessionTimer
import support.LocaleStore
import support.RecreateCallbacks
import support.RecreateHooks
import tasks.QueuedTask
import util.Strings
import work.DeferredWork
import work.OneShotAction

class DispatchTask(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val r = target as ReceiverBinding
                (r.context as Context).unregisterReceiver(r.receiver as StateReceiver)
            }
            1 -> {
                val a1 = target as StateReceiver
                if (a1.state.active) a1.listener.player.update(3, false)
            }
            2 -> {
                val j = target as OneShotAction
                val action = j.action
                if (action != null) {
                    action.run()
                    j.action = null
                }
            }
            3 -> DeferredWork.execute(target as DeferredWork)
            4 -> {
                val o = target as NetworkTypeTask
                val f = o.listenerRef.get() as MeterListener?
                if (f != null) {
                    val b = o.detector.currentType()
                    val meter = f.meter
                    synchronized(meter) {
                        val previous = meter.networkType
                        if ((previous == 0 || meter.allowUpdate) && (previous != b || meter.countryCode == null)) {
                            meter.networkType = b
                            // Types 0, 1 and 8 leave the meter as it is.
                            if (b != 1 && b != 0 && b != 8) {
                                if (meter.countryCode == null) {
                                    val curCtx = meter.context
                                    val tag = Platform.tag
                                    val tm = if (curCtx != null) {
                                        curCtx.getSystemService(StringDecoder._se_v1("").intern()) as TelephonyManager?
                                    } else {
                                        null
                                    }
                                    val cc = tm?.networkCountryIso
                                    val invoke2 =
                                        if (tm != null && !TextUtils.isEmpty(cc)) Strings.normalize(cc) else Strings.normalize(Locale.getDefault().country)
                                    meter.countryCode = invoke2
                                }

                                meter.estimate = meter.estimateFor(b)
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val invoke3 = if (meter.activeTransfers > 0) {
                                    (elapsedRealtime - meter.startTime).toInt()
                                } else {
                                    0
                                }
                                meter.report(invoke3, meter.sampleBytes, meter.estimate)
                                meter.startTime = elapsedRealtime
                                meter.sampleBytes = 0L
                                meter.totalBytes = 0L
                                meter.totalElapsed = 0L
                                val samples = meter.samples
                                samples.entries.clear()
                                samples.position = -1
                                samples.cursor = 0
                                samples.sum = 0
                            }
                        }
                    }
                }
            }
            5 -> {
                val c = target as DateFastScroller
                if (!c.dragging) {
                    c.animate().cancel()
                    val start = 300L
                    c.animate().setListener(null).translationX(c.hiddenX).setDuration(
                        start
                    ).setListener(
                        AnimatorEndListener(
                            5,
                            c
                        )
                    ).start()
                }
            }
            6 -> {
                val s = target as s_2
                val f2 = true
                s.d(!f2)
            }
            7 -> ImageEditView.a(target as ImageEditView)
            8 -> {
                val n = target as EventCollector
                n.emit(n.snapshot(), 1028, IndexedEvent(13))
                n.listeners.release()
            }
            9 -> {
                val s2 = (target as PanelController).panel
                if (s2.isActive()) s2.settle()
            }
            10 -> (target as EventSender).send(-1, IndexedCall(3))
            11 -> {
                val h = target as SessionTimer
                if (h.idleTime >= 300_000L) {
                    (h.owner.target as SessionState).expired = true
                    h.idleTime = 0L
                }
            }
            12 -> {
                val r = target as TaskQueue
                val pending = r.pending
                while (!pending.isEmpty() && r.blocker == null) {
                    (pending.get(0) as QueuedTask).action.run()
                    pending.removeAt(0)
                }
            }
            13 -> {
                val ctx = target as Context
                val serviceName = StringDecoder._se_v1("").intern()
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= 33) {
                    val g1 = ComponentName(
                        ctx,
                        StringDecoder._se_v1("").intern()
                    )
                    if (ctx.packageManager.getComponentEnabledSetting(g1) != 1) {
                        val l: Locales
                        if (sdk >= 33) {
                            // Ask the first live delegate's context for its locale service.
                            var localeService: Any? = null
                            val iterator = b_2(UiDelegate.activeDelegates)
                            while (iterator.hasNext()) {
                                val lx = (iterator.next() as WeakReference<*>).get() as UiDelegate?
                                if (lx == null) {
                                    continue
                                }
                                val lxc = (lx as UiDelegateImpl).context
                                if (lxc != null) {
                                    localeService = lxc.getSystemService(serviceName)
                                    break
                                }
                            }
                            l = if (localeService != null) {
                                Locales(PlatformLocales(LocaleServiceCalls.getLocales(localeService)))
                            } else {
                                Locales.EMPTY
                            }
                        } else {
                            l = UiDelegate.requestedLocales ?: Locales.EMPTY
                        }
                        if (l.impl.list.isEmpty()) {
                            val tags = LocaleStore.readTags(ctx)
                            val service = ctx.getSystemService(serviceName)
                            if (service != null) {
                                LocaleServiceCalls.setLocales(service, LocaleLists.fromTags(tags))
                            }
                        }
                        ctx.packageManager.setComponentEnabledSetting(g1, 1, 1)
                    }
                }
                UiDelegate.localesSynced = true
            }
            14 -> CallingVibrator.a(target as CallingVibrator)
            15 -> {
                val c9 = target as PendingCounter
                synchronized(c9.lock) {
                    if (!c9.released) {
                        val remaining = c9.pending - 1L
                        c9.pending = remaining
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                val illegalStateException = IllegalStateException()
                                synchronized(c9.lock) { c9.failure = illegalStateException }
                            } else {
                                c9.complete()
                            }
                        }
                    }
                }
            }
            16 -> (target as HandlerThread).quit()
            17 -> {
                val zoomLayout = target as ZoomLayout
                zoomLayout.interacting = false
            }
            18 -> {
                val act = target as Activity
                if (!act.isFinishing) {
                    val mainHandler = RecreateHooks.mainHandler
                    val relaunchMethod = RecreateHooks.relaunchMethod
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= 28) {
                        act.recreate()
                    } else {
                        var recreated = false
                        if ((sdk != 26 && sdk != 27 || relaunchMethod != null) &&
                            (RecreateHooks.primaryHook != null || RecreateHooks.fallbackHook != null)
                        ) {
                            try {
                                val recordToken = RecreateHooks.tokenField.get(act)
                                val mainThread = if (recordToken != null) RecreateHooks.threadField.get(act) else null
                                if (recordToken != null && mainThread != null) {
                                    val app = act.application
                                    val callback = RecreateCallbacks(act)
                                    app.registerActivityLifecycleCallbacks(callback)
                                    mainHandler.post(PendingTask(10, callback, recordToken))
                                    try {
                                        // API 26 and 27 relaunch through the reflected method instead of recreate().
                                        if (sdk == 26 || sdk == 27) {
                                            relaunchMethod!!.invoke(
                                                mainThread,
                                                recordToken,
                                                null,
                                                null,
                                                0,
                                                false,
                                                null,
                                                null,
                                                false,
                                                false
                                            )
                                        } else {
                                            act.recreate()
                                        }
                                    } catch (th: Throwable) {
                                        mainHandler.post(PendingTask(11, app, callback))
                                        throw th
                                    }
                                    mainHandler.post(PendingTask(11, app, callback))
                                    recreated = true
                                }
                            } catch (e2: Throwable) {
                                // Falls back to a plain recreate below.
                            }
                        }
                        if (!recreated) act.recreate()
                    }
                }
            }
            19 -> {
                val cb = target as Ticker
                cb.onTick()
            }
            20 -> (target as CarouselLayoutManager).o0()
            else -> FloatLayerContainer.handle(target as FloatLayerContainer)
        }
    }
}
