package io.trtc.tuikit.albumpickercore.api

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import album.picker.view.AlbumAdapter
import album.picker.view.AlbumListOverlay
import album.picker.view.ClickHandler2
import albumview.OverlayLayout
import album.picker.view.ResetFlagAction
import album.picker.view.RoundOutlineProvider
import album.picker.view.TouchAction

import insets.InsetsListener
import selection.AlbumSelectCallback
import tasks.AnchorRunnable

import apkmanager.stringen.v1.StringDecoder

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
internal class AlbumListView(
    context: Context,
    private val store: ElneTiaStore,
    private val albumListRect: Rect? = null,
    private val popupContainer: FrameLayout? = null
) : LinearLayout(context) {

    companion object {
        private const val ANIMATION_DURATION_MS = 300L
        private const val ALBUM_NAME_MAX_EMS = 10
        private const val ARROW_ICON_SIZE_DP = 24
    }

    private val albumNameText: TextView = createAlbumNameText()
    private val albumArrowIcon: ImageView = createAlbumArrowIcon()
    internal val popupPanel: AlbumListOverlay = AlbumListOverlay(context, store, albumListRect) { isVisible ->
        val rotation = if (isVisible) 180f else 0f
        albumArrowIcon.animate()
            .rotation(rotation)
            .setDuration(ANIMATION_DURATION_MS)
            .start()
    }

    private var isPopupPanelSetup = false

    private var currentAlbumJob: Job? = null
    private var allAlbumsJob: Job? = null

    private fun createAlbumArrowIcon(): ImageView {
        return ImageView(context).apply {
            // arrow drawable
            setImageResource(2131230841)
            setColorFilter(ElneTiaCoreTheme.getInstance(context).textColor)
            val size = ElneTiaDimens.dimension(
                context, StringDecoder._se_v1("").intern(), 1, ARROW_ICON_SIZE_DP
            ).toInt()
            // gap between album name and arrow
            val albumTextGapPx = resources.getDimensionPixelSize(2131165993)
            layoutParams = LayoutParams(size, size).apply {
                marginStart = albumTextGapPx
            }
        }
    }

    private fun createAlbumNameText(): TextView {
        return TextView(context).apply {
            setTextColor(ElneTiaCoreTheme.getInstance(context).textColor)
            textSize = ElneTiaCoreTheme.getInstance(context).bigFontSize
            typeface = Typeface.DEFAULT_BOLD
            maxLines = 1
            maxEms = ALBUM_NAME_MAX_EMS
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    private fun findPickerContainer(): FrameLayout? {
        return popupContainer ?: rootView.findViewById(android.R.id.content)
    }

    init {
        setupLayout()
    }

    private fun setupLayout() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }

        setOnClickListener {
            if (popupPanel.isVisible) {
                popupPanel.hide()
                return@setOnClickListener
            }
            val overlay = popupPanel.overlayLayout ?: return@setOnClickListener
            val content = popupPanel.contentContainer ?: return@setOnClickListener
            val recyclerView = popupPanel.recyclerView ?: return@setOnClickListener
            val mask = popupPanel.maskView ?: return@setOnClickListener
            if (popupPanel.isAnimating) return@setOnClickListener

            popupPanel.isVisible = true
            popupPanel.isAnimating = true
            popupPanel.visibilityListener.onVisibilityChanged(true)
            val rect = popupPanel.calculatePanelRect(null)
            val height = rect.height()
            AlbumListOverlay.applyRect(mask, rect)
            AlbumListOverlay.applyRect(content, rect)
            mask.alpha = 0f
            val params = recyclerView.layoutParams as FrameLayout.LayoutParams
            params.height = FrameLayout.LayoutParams.MATCH_PARENT
            recyclerView.layoutParams = params
            // slide the list in from above the panel
            val startY = -height.toFloat()
            recyclerView.translationY = startY
            overlay.alpha = 1f
            popupPanel.animateTranslationY(recyclerView, startY, 0f, ResetFlagAction(popupPanel))
            popupPanel.animateAlpha(mask, 0f, 1f)
        }

        addView(albumNameText)
        addView(albumArrowIcon)
    }

    private fun startObserving() {
        val lifecycleOwner = context as? LifecycleOwner ?: return
        stopObserving()

        currentAlbumJob = lifecycleOwner.lifecycleScope.launch {
            store.getState().currentAlbum.collectLatest { album ->
                albumNameText.text = when (album.name) {
                    StringDecoder._se_v1("").intern() -> ElneTiaCoreLanguage.getString(context, 2131755446)
                    StringDecoder._se_v1("").intern() -> ElneTiaCoreLanguage.getString(context, 2131755447)
                    StringDecoder._se_v1("").intern() -> ElneTiaCoreLanguage.getString(context, 2131755448)
                    else -> album.name
                }
                popupPanel.adapter?.let { adapter ->
                    adapter.selectedName = album.name
                    adapter.notifyDataSetChanged()
                }
            }
        }

        allAlbumsJob = lifecycleOwner.lifecycleScope.launch {
            store.getState().allAlbums.collectLatest { albums ->
                popupPanel.adapter?.let { adapter ->
                    adapter.albums = albums
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun stopObserving() {
        currentAlbumJob?.cancel()
        allAlbumsJob?.cancel()
        currentAlbumJob = null
        allAlbumsJob = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isPopupPanelSetup) {
            val container = findPickerContainer()
            if (container == null) {
                Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                return
            }

            // Build the popup panel's views inside the picker container
            popupPanel.container = container
            val panelContext = popupPanel.context
            popupPanel.overlayLayout = OverlayLayout(popupPanel, panelContext).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                visibility = View.VISIBLE
                alpha = 0f
            }
            popupPanel.maskView = View(panelContext).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                setOnClickListener(ClickHandler2(0, popupPanel))
            }
            val bigRadius = ElneTiaCoreTheme.getInstance(panelContext).bigRadius
            val radius = ElneTiaDimens.dimension(
                panelContext, StringDecoder._se_v1("").intern(), 1, bigRadius
            ).toInt().toFloat()
            popupPanel.contentContainer = FrameLayout(panelContext).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                clipChildren = true
                clipToPadding = true
                outlineProvider = RoundOutlineProvider(radius, 0)
                clipToOutline = true
            }
            popupPanel.recyclerView = RecyclerView(panelContext).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                layoutManager = LinearLayoutManager(context)
                setBackgroundColor(ElneTiaCoreTheme.getInstance(context).backgroundColor)
                isNestedScrollingEnabled = false
                clipToPadding = false
                setOnTouchListener(TouchAction(0))
                ViewCompat.setOnApplyWindowInsetsListener(this, InsetsListener(21))
            }
            val adapter = AlbumAdapter(AlbumSelectCallback(9, popupPanel))
            popupPanel.adapter = adapter
            popupPanel.recyclerView?.adapter = adapter
            popupPanel.contentContainer?.addView(popupPanel.recyclerView)
            popupPanel.overlayLayout?.addView(popupPanel.maskView)
            popupPanel.overlayLayout?.addView(popupPanel.contentContainer)
            container.addView(popupPanel.overlayLayout)

            popupPanel.anchorView = this
            post(AnchorRunnable(15, popupPanel, this))
            isPopupPanelSetup = true
        }
        startObserving()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        popupPanel.slideAnimator?.cancel()
        popupPanel.slideAnimator = null
        popupPanel.fadeAnimator?.cancel()
        popupPanel.fadeAnimator = null
        popupPanel.isAnimating = false
        stopObserving()
    }

    fun tryDismissPopupPanel(): Boolean {
        return if (popupPanel.isVisible) {
            popupPanel.hide()
            true
        } else {
            false
        }
    }
}
