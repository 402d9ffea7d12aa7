package io.trtc.tuikit.atomicx.elnetia

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreLanguage
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore
import io.trtc.tuikit.albumpickercore.api.ElneTiaStoreConfig
import io.trtc.tuikit.atomicx.elnetia.view.common.ElneTiaMainViewCommon
import io.trtc.tuikit.atomicx.elnetia.view.likewechat.WeChatElneTiaPreviewView

@SuppressLint("ViewConstructor")
class ElneTiaView(context: Context) : FrameLayout(context) {

    var store: ElneTiaStore? = null
    var mainView: ElneTiaMainViewCommon? = null

    fun initialize(config: ElneTiaConfig, theme: ElneTiaTheme, listener: ElneTiaListener) {
        ElneTiaCoreLanguage.language = config.language
        val store = ElneTiaStore(context)
        store.setConfig(
            ElneTiaStoreConfig(
                maxSelectionCount = config.maxSelectionCount ?: 9,
                maxVideoDurationInSeconds = config.maxVideoDurationInSeconds,
                maxOutputFileSizeInMB = config.maxOutputFileSizeInMB,
                compressQuality = config.compressQuality
            )
        )
        this.store = store
        val mainView = ElneTiaMainViewCommon(context, store, config, listener)
        this.mainView = mainView
        addView(mainView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val previewView = WeChatElneTiaPreviewView(context, store)
        mainView.previewView = previewView
        addView(previewView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
