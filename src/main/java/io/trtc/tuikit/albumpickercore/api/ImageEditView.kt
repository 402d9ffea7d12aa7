/*
 * A full-screen photo editor that stacks the source image, a brush/mosaic stroke layer and a
 * sticker layer inside a zoom layout, with a top bar, a feature bar and gradient scrims drawn
 * above. Tool taps go through toggleFeature and switchFeature, which leave the current mode before
 * entering the next, so at most one of crop, graffiti, mosaic or text is active at a time. Each
 * committed stroke, erase, layer add, layer removal, layer transform and changed crop session
 * pushes one command onto the draft manager's undo stack and clears its redo stack. The top bar's
 * undo and redo buttons move those commands between the two stacks through editContext. Confirm
 * builds the output bitmap by cropping, upscaling, drawing strokes, rotating and placing stickers,
 * then hands it to the listener. Attach and detach save and restore the window's system bar colors
 * and icon appearance.
 */
package io.trtc.tuikit.albumpickercore.api

import app.bridge.EditorState
import bridge.KeyboardRunnable
import bridge.PanelInsetsListener
import app.bridge.TextEditOverlay
import app.bridge.TextInputListener
import app.bridge.TextLabelRenderer
import app.bridge.PickerRunnable
import background.BackgroundJob
import background.BackgroundScope
import app.crop.CropApplier
import app.crop.CropCallback
import app.crop.CropLayout
import app.crop.CropState
import app.crop.RectPair
import app.undo.BrushCommand
import app.undo.CropStateCommand
import app.undo.DraftManager
import undo.DraftStateListener
import app.undo.EditContext
import app.undo.LayerSwapCommand
import app.undo.LayerVisibilityCommand
import elnetia.overlay.EditStatus
import elnetia.overlay.FloatLayerContainer
import elnetia.overlay.FloatLayerListener
import elnetia.overlay.LayerBounds
import elnetia.overlay.PostLayerTask
import elnetia.overlay.StickerView
import app.jalrono.JalroNo
import app.jalrono.BrushMode
import app.jalrono.MosaicEditView
import app.jalrono.MosaicStroke
import app.jalrono.MosaicShape
import app.jalrono.ToolListener
import app.jalrono.DrawListener
import app.elnetia.edit.CropImageView
import app.elnetia.edit.EditFeature
import app.elnetia.edit.EditToolBar
import app.elnetia.edit.ImageEditCallbacks
import app.elnetia.edit.ImageProcessor
import app.elnetia.edit.ZoomState
import app.bridge.d
import app.elnetia.edit.SystemBarController
import app.elnetia.edit.TopBar
import edit.TopBarListener
import app.elnetia.edit.ZoomLayout
import apkmanager.stringen.v1.StringDecoder as H4951928d
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * sourceImage is shared with the crop view, the mosaic layer and the crop applier. The output
 * bitmap is built from it in generateEditedBitmap. listener only receives the final cancel or
 * completion result.
 */
class ImageEditView(
    context: Context,
    private val sourceImage: Bitmap,
    private val listener: ImageEditListener
) : FrameLayout(context), ImageEditCallbacks, TextInputListener {
    private val transformLayout: ZoomLayout
    private val imageDisplayView: CropImageView
    private val brushDrawView: MosaicEditView
    private val editFeatureBar: EditToolBar
    private val topScrimView: View
    private val bottomScrimView: View
    private val textInputPanel: TextEditOverlay
    private val floatLayerContainer: FloatLayerContainer

    private val processor: ImageProcessor
    private val textGenerator: TextLabelRenderer
    private val cropProcessor: CropApplier
    private val draftManager: DraftManager
    private val editContext: EditContext
    private val systemBarController: SystemBarController

    private var topBar: TopBar? = null
    private var jalroNo: JalroNo? = null
    private var cropControlView: CropLayout? = null
    /**
     * This is the single active mode. exitCurrentFeature reads it before switchFeature overwrites
     * it, so it must still hold the old mode when the exit runs.
     */
    private var currentFeature: EditFeature = EditFeature.IDLE
    /**
     * This is set by onLayerEditRequested just before text mode is entered, so enterTextMode can
     * prefill the panel from the layer's attachedTag. It is cleared when the text input is
     * confirmed or cancelled.
     */
    private var editingTextLayer: StickerView? = null

    /**
     * The chrome is hidden while a finger is drawing and shown again when it lifts. Finished
     * strokes become undoable commands.
     */
    private val brushDrawListener = object : DrawListener {
        override fun onDrawStarted() {
            showOperationViews(false)
        }

        override fun onDrawEnded() {
            showOperationViews(true)
        }

        override fun onPathCommitted(token: MosaicStroke) {
            // One stroke or a whole batch of erased strokes is wrapped in a single BrushCommand,
            // so one undo reverts the entire erase gesture. Any new action drops the redo history.
            draftManager.undoStack.add(BrushCommand(token))
            draftManager.redoStack.clear()
            draftManager.notifyChanged()
        }

        override fun onPathsErased(tokens: List<MosaicStroke>) {
            draftManager.undoStack.add(BrushCommand(tokens))
            draftManager.redoStack.clear()
            draftManager.notifyChanged()
        }
    }

    /**
     * The order of construction matters. cropProcessor receives four of the views, so they must
     * exist first, and editContext closes over cropProcessor.
     */
    init {
        // 初始化工具类
        processor = ImageProcessor()
        textGenerator = TextLabelRenderer(context)
        draftManager = DraftManager()
        systemBarController = SystemBarController(context)

        setBackgroundColor(Color.BLACK)

        // 初始化视图
        transformLayout = ZoomLayout(context)
        imageDisplayView = CropImageView(context).apply {
            setSourceImage(sourceImage)
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            )
        }
        brushDrawView = MosaicEditView(context, brushDrawListener)
        editFeatureBar = EditToolBar(context, this)
        topScrimView = createScrimView(reverse = true)
        bottomScrimView = createScrimView(reverse = false)
        textInputPanel = TextEditOverlay(context, this)
        floatLayerContainer = FloatLayerContainer(context, createFloatLayerContainerListener())

        cropProcessor = CropApplier(
            sourceImage,
            transformLayout,
            imageDisplayView,
            brushDrawView,
            floatLayerContainer
        )
        editContext = createEditContext()

        // 组装视图层次
        transformLayout.addView(imageDisplayView, 0)
        transformLayout.addView(brushDrawView, 1)
        transformLayout.addView(floatLayerContainer, 2)

        addView(
            transformLayout, LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            )
        )

        // Later addView calls draw above earlier ones. The scrims therefore sit under the bars,
        // and textInputPanel, added last, covers everything while it is visible.
        addView(topScrimView, createTopScrimLayoutParams())
        addView(bottomScrimView, createBottomScrimLayoutParams())
        addView(editFeatureBar, createBottomBarLayoutParams())

        val createdTopBar = createTopBar()
        topBar = createdTopBar
        addView(createdTopBar, createTopBarLayoutParams())
        applyStatusBarInsetToTopBar()

        addView(textInputPanel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // 初始化状态
        brushDrawView.visibility = GONE
        textInputPanel.visibility = GONE
        brushDrawView.setMosaicSourceBitmap(sourceImage)
        brushDrawView.cropState = cropProcessor.cropState

        draftManager.listener = object : DraftStateListener {
            override fun onDraftStateChanged(canUndo: Boolean, canRedo: Boolean) {
                topBar?.updateButtonState(canUndo, canRedo)
            }
        }
        // This fires once at startup, so the top bar's undo and redo buttons begin in the state of
        // the empty stacks.
        draftManager.notifyChanged()

        // 设置缩放布局监听
        transformLayout.onLiveTransformingChanged = { transforming ->
            if (currentFeature == EditFeature.GRAFFITI || currentFeature == EditFeature.MOSAIC) {
                showOperationViews(!transforming)
            }
        }
    }

    // ── 功能切换 ────────────────────────────────────────────────────────────────

    private fun switchFeature(newFeature: EditFeature) {
        // The exit must run before currentFeature is reassigned, because exitCurrentFeature
        // dispatches on the old value.
        exitCurrentFeature()
        currentFeature = newFeature
        enterFeature(newFeature)

        // 更新底部功能栏的选中状态
        val graffitiButton = editFeatureBar.graffitiButton
        graffitiButton.isSelected = false
        val textButton = editFeatureBar.textButton
        textButton.isSelected = false
        val cropButton = editFeatureBar.cropButton
        cropButton.isSelected = false
        val mosaicButton = editFeatureBar.mosaicButton
        mosaicButton.isSelected = false
        when (newFeature) {
            EditFeature.IDLE -> {
                graffitiButton.isSelected = false
                textButton.isSelected = false
                cropButton.isSelected = false
                mosaicButton.isSelected = false
            }
            EditFeature.CROP -> cropButton.isSelected = true
            EditFeature.GRAFFITI -> graffitiButton.isSelected = true
            EditFeature.MOSAIC -> mosaicButton.isSelected = true
            EditFeature.TEXT -> textButton.isSelected = true
        }
    }

    /**
     * Tapping the tool that is already active returns to IDLE. Tapping a different tool switches
     * to it directly.
     */
    private fun toggleFeature(feature: EditFeature) {
        if (currentFeature == feature) {
            switchFeature(EditFeature.IDLE)
        } else {
            switchFeature(feature)
        }
    }

    private fun enterFeature(feature: EditFeature) = when (feature) {
        EditFeature.IDLE -> enterIdleMode()
        EditFeature.CROP -> enterCropMode()
        EditFeature.GRAFFITI -> enterBrushMode(BrushMode.PEN)
        EditFeature.MOSAIC -> enterBrushMode(BrushMode.MOSAIC)
        EditFeature.TEXT -> enterTextMode()
    }

    private fun exitCurrentFeature() = when (currentFeature) {
        EditFeature.IDLE -> Unit
        EditFeature.CROP -> hideCropControlView()
        EditFeature.GRAFFITI, EditFeature.MOSAIC -> exitBrushMode()
        EditFeature.TEXT -> exitTextMode()
    }

    override fun onCropClicked() {
        toggleFeature(EditFeature.CROP)
    }

    override fun onGraffitiClicked() {
        toggleFeature(EditFeature.GRAFFITI)
    }

    override fun onMosaicClicked() {
        toggleFeature(EditFeature.MOSAIC)
    }

    override fun onTextClicked() {
        toggleFeature(EditFeature.TEXT)
    }

    // ── 编辑模式管理 ────────────────────────────────────────────────────────────

    private fun enterIdleMode() {
        // The stroke layer stays visible only when there are strokes to show. Sticker touches and
        // single-finger panning are re-enabled.
        brushDrawView.apply {
            visibility = if (strokes.isNotEmpty()) VISIBLE else GONE
        }
        floatLayerContainer.apply {
            visibility = VISIBLE
            setTouchEnabled(true)
        }
        transformLayout.apply {
            touchEnabled = true
            setOnTouchListener(this)
            allowSingleFingerPan = true
        }
        showOperationViews(true)
    }

    /**
     * Single-finger pan is turned off so that one finger draws, while multi-finger gestures can
     * still zoom. The eraser always starts off.
     */
    private fun enterBrushMode(mode: BrushMode) {
        brushDrawView.apply {
            visibility = VISIBLE
            this.mode = mode
            eraserEnabled = false
            drawEnabled = true
        }
        // Stickers stop taking touches, and any selected sticker is dropped back to NORMAL so its
        // selection frame does not stay visible while drawing.
        floatLayerContainer.setTouchEnabled(false)
        // 取消当前选中的图层
        floatLayerContainer.selectedLayer?.let { selected ->
            if (selected.status == EditStatus.SELECTED || selected.status == EditStatus.EDITING) {
                selected.status = EditStatus.NORMAL
            }
            selected.invalidate()
        }
        floatLayerContainer.selectedLayer = null
        transformLayout.apply {
            touchEnabled = true
            setOnTouchListener(this)
            allowSingleFingerPan = false
        }
        showJalroNo(mode)
    }

    /**
     * Drawing is frozen, and resetLayout undoes any zoom before the crop controls attach. Sticker
     * selection is cleared the same way as in brush mode.
     */
    private fun enterCropMode() {
        brushDrawView.apply {
            visibility = if (strokes.isNotEmpty()) VISIBLE else GONE
            drawEnabled = false
        }
        floatLayerContainer.apply {
            visibility = VISIBLE
            setTouchEnabled(false)
        }
        // 取消当前选中的图层
        floatLayerContainer.selectedLayer?.let { selected ->
            if (selected.status == EditStatus.SELECTED || selected.status == EditStatus.EDITING) {
                selected.status = EditStatus.NORMAL
            }
            selected.invalidate()
        }
        floatLayerContainer.selectedLayer = null
        transformLayout.apply {
            resetLayout()
            touchEnabled = true
            setOnTouchListener(this)
            allowSingleFingerPan = true
        }
        // The chrome is hidden because the crop control view is full screen and brings its own
        // controls.
        showOperationViews(false)
        showCropControlView()
    }

    /**
     * When editingTextLayer carries an EditorState, the panel is prefilled with its text,
     * background mode and color. Otherwise the panel opens with its current state.
     */
    private fun enterTextMode() {
        showOperationViews(false)
        val existingTextInfo =
            editingTextLayer?.attachedTag as? EditorState
        val colorViews = textInputPanel.colorViews
        val colors = textInputPanel.colors
        val inputField = textInputPanel.inputField
        textInputPanel.visibility = VISIBLE
        if (existingTextInfo != null) {
            inputField.setText(existingTextInfo.items.joinToString(H4951928d._se_v1("").intern()))
            inputField.setSelection(inputField.text.length)
            val backgroundColor = existingTextInfo.selectedColor
            // A non-null selectedColor turns on background mode. The swatch to select is then that
            // color, or index when there is no background.
            textInputPanel.active = backgroundColor != null
            val color = backgroundColor ?: existingTextInfo.index
            textInputPanel.updateActionButton()
            // When the color is not in the palette, indexOf returns -1. The else branch then keeps
            // the existing swatch and only refreshes the text color.
            val index = colors.indexOf(color)
            if (index >= 0) {
                if (index < colorViews.size) {
                    val previous = textInputPanel.selectedColorIndex
                    // Before the new swatch is highlighted, the previously highlighted swatch is
                    // redrawn unselected, so only one swatch ever shows as selected.
                    if (previous < colorViews.size) {
                        colorViews[previous].background =
                            textInputPanel.createSwatchDrawable(colors[previous], false)
                    }
                    textInputPanel.selectedColorIndex = index
                    if (index < colorViews.size) {
                        colorViews[index].background = textInputPanel.createSwatchDrawable(colors[index], true)
                    }
                    var textColor = colors[textInputPanel.selectedColorIndex]
                    if (textInputPanel.active) {
                        // 根据背景亮度选择黑色或白色文字
                        val luminance = Color.red(textColor) * 0.299 + Color.green(textColor) * 0.587 +
                            Color.blue(textColor) * 0.114
                        textColor = if (luminance > 150.0) Color.BLACK else Color.WHITE
                    }
                    inputField.setTextColor(textColor)
                    textInputPanel.updateTextBackground()
                }
            } else {
                var textColor = colors[textInputPanel.selectedColorIndex]
                if (textInputPanel.active) {
                    // 根据背景亮度选择黑色或白色文字
                    val luminance = Color.red(textColor) * 0.299 + Color.green(textColor) * 0.587 +
                        Color.blue(textColor) * 0.114
                    textColor = if (luminance > 150.0) Color.BLACK else Color.WHITE
                }
                inputField.setTextColor(textColor)
                textInputPanel.post(PickerRunnable(textInputPanel, 1))
            }
        }
        // The keyboard request is posted 200 ms after focus is requested, using the
        // InputMethodManager obtained above.
        inputField.requestFocus()
        val manager = textInputPanel.context
            .getSystemService(H4951928d._se_v1("").intern()) as InputMethodManager
        inputField.postDelayed(KeyboardRunnable(0, manager, textInputPanel), 200L)
        // The insets listener is installed first, and requestApplyInsets then makes the panel
        // receive the current insets immediately instead of waiting for the next change.
        ViewCompat.setOnApplyWindowInsetsListener(textInputPanel, PanelInsetsListener(0, textInputPanel))
        textInputPanel.requestApplyInsets()
        // 取消当前选中的图层
        floatLayerContainer.selectedLayer?.let { selected ->
            if (selected.status == EditStatus.SELECTED || selected.status == EditStatus.EDITING) {
                selected.status = EditStatus.NORMAL
            }
            selected.invalidate()
        }
        floatLayerContainer.selectedLayer = null
    }

    /**
     * The stroke layer is left visible here. Whether it stays shown is decided by the next mode's
     * enter method, such as enterIdleMode checking for strokes.
     */
    private fun exitBrushMode() {
        brushDrawView.drawEnabled = false
        hideJalroNo()
        floatLayerContainer.setTouchEnabled(true)
    }

    private fun exitTextMode() {
        textInputPanel.dismiss()
        showOperationViews(true)
    }

    // ── 工具栏显示/隐藏 ──────────────────────────────────────────────────────────

    private fun showJalroNo(mode: BrushMode) {
        jalroNo?.let { removeView(it) }
        jalroNo = JalroNo(context, mode, object : ToolListener {
            override fun onEraserSelected() {
                brushDrawView.eraserEnabled = true
            }
            override fun onEraserDeselected() {
                brushDrawView.eraserEnabled = false
            }
            override fun onColorSelected(color: Int) {
                brushDrawView.eraserEnabled = false
                brushDrawView.color = color
            }

            override fun onMosaicShapeSelected(shape: MosaicShape) {
                brushDrawView.mosaicShape = shape
            }
        }).also { toolBar ->
            addView(toolBar, createJalroNoLayoutParams())
            animateSlideIn(toolBar)
        }
    }

    private fun hideJalroNo() {
        // The field is nulled before the fade starts, so a showJalroNo during the fade will not
        // remove the fading view. The animation's end callback removes it instead.
        val toolBar = jalroNo ?: return
        jalroNo = null
        animateSlideOutAndRemove(toolBar)
    }

    private fun showCropControlView() {
        cropControlView?.let { removeView(it) }
        // Space at the bottom is reserved for the crop controls, and applyCrop refits the image
        // above it. For example, 100 dp at density 3 reserves 300 px.
        cropProcessor.bottomInset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, CROP_BOTTOM_RESERVED_HEIGHT_DP.toFloat(), context.resources.displayMetrics
        ).toInt()
        cropProcessor.applyCrop()
        val controller = CropLayout(
            context,
            transformLayout,
            cropProcessor,
            createCropControlListener()
        )
        cropControlView = controller
        addView(controller, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * The reserved bottom space is reset to 0, and the crop is reapplied so the image fills the
     * view again.
     */
    private fun hideCropControlView() {
        val control = cropControlView ?: return
        cropControlView = null
        removeView(control)
        cropProcessor.bottomInset = 0
        cropProcessor.applyCrop()
    }

    /**
     * The top bar, feature bar, both scrims and the brush tool bar (when present) are switched
     * together.
     */
    private fun showOperationViews(visible: Boolean) {
        val visibility = if (visible) VISIBLE else GONE
        topBar?.visibility = visibility
        editFeatureBar.visibility = visibility
        topScrimView.visibility = visibility
        bottomScrimView.visibility = visibility
        jalroNo?.visibility = visibility
    }

    // ── 文字操作 ────────────────────────────────────────────────────────────────

    private fun computeTextInitialCenter(): PointF? {
        val initRect = transformLayout.initContentLayout ?: return null
        val drawRect = transformLayout.contentRect ?: return null
        val x = (initRect.centerX() - drawRect.left).toFloat()
        val y = initRect.top + initRect.height() * 0.4f - drawRect.top
        return PointF(x, y)
    }

    private fun addTextLayer(textLayerInfo: EditorState) {
        val bitmap = textGenerator.renderTextBitmap(textLayerInfo)
        val layer = StickerView(context, floatLayerContainer).apply {
            showDelete = true
            attachedTag = textLayerInfo
            setImageBitmap(bitmap)
        }
        val container = floatLayerContainer
        val center = computeTextInitialCenter()
        val layers = container.layers
        if (center != null) {
            layer.setPendingInitialCenter(center)
        }
        // The contains check stops a layer from being added twice. onLayerAdded is called by hand
        // here so the new text layer gets an undo command.
        if (!layers.contains(layer)) {
            layers.add(layer)
            container.addView(layer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            layer.post(PostLayerTask(container, layer, 0))
            container.listener?.onLayerAdded(layer)
        }
    }

    /**
     * The text bitmap is re-rendered into the existing layer, and its selection is cleared. No
     * command is pushed onto the undo stack here.
     */
    private fun updateTextLayer(
        layer: StickerView, textLayerInfo: EditorState
    ) {
        val bitmap = textGenerator.renderTextBitmap(textLayerInfo)
        layer.apply {
            attachedTag = textLayerInfo
            setImageBitmap(bitmap)
            status = EditStatus.NORMAL
            invalidate()
        }
    }

    /**
     * Both paths end in IDLE, and the exitTextMode that this runs dismisses the panel.
     */
    override fun onTextInputConfirmed(textLayerInfo: EditorState) {
        val editing = editingTextLayer
        if (editing != null) {
            updateTextLayer(editing, textLayerInfo)
            editingTextLayer = null
        } else {
            addTextLayer(textLayerInfo)
        }
        switchFeature(EditFeature.IDLE)
    }

    /**
     * A layer opened for editing goes back to NORMAL unchanged.
     */
    override fun onTextInputCancelled() {
        editingTextLayer?.let {
            it.status = EditStatus.NORMAL
            it.invalidate()
        }
        editingTextLayer = null
        switchFeature(EditFeature.IDLE)
    }

    // ── 取消/确认操作 ──────────────────────────────────────────────────────────

    fun onCancelClicked() {
        draftManager.undoStack.clear()
        draftManager.redoStack.clear()
        draftManager.notifyChanged()
        listener.onEditCancelled()
    }

    override fun onConfirmClicked() {
        // The bitmap is built before the history is cleared.
        val editedBitmap = generateEditedBitmap()
        draftManager.undoStack.clear()
        draftManager.redoStack.clear()
        draftManager.notifyChanged()
        listener.onEditCompleted(editedBitmap)
    }

    // ── 位图生成 ────────────────────────────────────────────────────────────────

    private fun generateEditedBitmap(): Bitmap {
        // A drawer is created only when strokes exist. A null drawer tells the code below to skip
        // the stroke pass and to use the lower upscale threshold when there are also no stickers.
        val brushDrawer = if (!brushDrawView.strokes.isEmpty()) {
            { canvas: Canvas, drawRect: RectF, targetWidth: Int, targetHeight: Int ->
                val view = brushDrawView
                val strokes = view.strokes
                if (strokes.isNotEmpty()) {
                    val mosaicBitmap = view.mosaicBitmap
                    if (mosaicBitmap != null) {
                        val mosaicStrokes = ArrayList<MosaicStroke>()
                        for (path in strokes) {
                            if (path.mode == BrushMode.MOSAIC) {
                                mosaicStrokes.add(path)
                            }
                        }
                        if (mosaicStrokes.isNotEmpty()) {
                            // Mosaic strokes are drawn into an offscreen layer as a mask. SRC_IN
                            // then keeps the mosaic bitmap only where those strokes painted, and
                            // restoreToCount composites that patch onto the image.
                            val saveCount = canvas.saveLayer(
                                0f,
                                0f,
                                targetWidth.toFloat(),
                                targetHeight.toFloat(),
                                null
                            )
                            var j = 0
                            val length = mosaicStrokes.size
                            while (j < length) {
                                view.drawStroke(canvas, mosaicStrokes[j], drawRect)
                                j++
                            }
                            val mosaicPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                                xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                            }
                            canvas.drawBitmap(mosaicBitmap, null, drawRect, mosaicPaint)
                            canvas.restoreToCount(saveCount)
                        }
                    }
                    // After the mosaic pass, drawStrokes is called for the full stroke list.
                    view.drawStrokes(canvas, drawRect)
                }
            }
        } else null

        val pasterList: List<ZoomState> = floatLayerContainer.getAllPasters()
        val paint = processor.paint
        val cropState: CropState = cropProcessor.cropState
        val rotation = cropState.rotation
        val cropRect = cropState.bounds

        // 按归一化裁剪区域截取原图
        var source = sourceImage
        if (cropRect.left != 0f || cropRect.top != 0f || cropRect.right != 1f || cropRect.bottom != 1f) {
            val x = (cropRect.left * source.width).toInt().coerceIn(0, source.width - 1)
            val y = (cropRect.top * source.height).toInt().coerceIn(0, source.height - 1)
            source = Bitmap.createBitmap(
                source, x, y,
                (cropRect.width() * source.width).toInt().coerceIn(1, source.width - x),
                (cropRect.height() * source.height).toInt().coerceIn(1, source.height - y)
            )
        }

        // 小图放大到最小边长，有编辑内容时要求更高的分辨率
        val hasEdits = brushDrawer != null || pasterList.isNotEmpty()
        val minSide = min(source.width, source.height)
        val scale = if (minSide > 0) {
            val minTarget = if (hasEdits) 1080 else 64
            if (minSide < minTarget) minTarget.toFloat() / minSide else 1f
        } else {
            1f
        }

        var bitmap: Bitmap = if (brushDrawer != null) {
            val width = (source.width * scale).toInt().coerceAtLeast(1)
            val height = (source.height * scale).toInt().coerceAtLeast(1)
            // 画笔坐标基于未裁剪的整图，需要把整图区域映射到输出位图上
            val fullWidth = width / cropRect.width().coerceAtLeast(0.0001f)
            val fullHeight = height / cropRect.height().coerceAtLeast(0.0001f)
            val left = -cropRect.left * fullWidth
            val top = -cropRect.top * fullHeight
            val drawRect = RectF(left, top, fullWidth + left, fullHeight + top)
            val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            canvas.drawBitmap(source, null, RectF(0f, 0f, width.toFloat(), height.toFloat()), paint)
            brushDrawer(canvas, drawRect, width, height)
            result
        } else if (scale > 1.0001f) {
            val width = (source.width * scale).toInt().coerceAtLeast(1)
            val height = (source.height * scale).toInt().coerceAtLeast(1)
            val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            Canvas(result).drawBitmap(source, null, RectF(0f, 0f, width.toFloat(), height.toFloat()), paint)
            result
        } else {
            source
        }

        // The double modulo maps any angle into 0..359. For example, -90 becomes 270 and 450
        // becomes 90.
        val normalizedRotation = (rotation % 360 + 360) % 360
        if (normalizedRotation != 0) {
            val matrix = Matrix()
            matrix.postRotate(normalizedRotation.toFloat())
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
        if (pasterList.isEmpty()) {
            return bitmap
        }

        // A mutable copy is needed for drawing. It also keeps stickers off sourceImage when no
        // earlier step created a new bitmap.
        val output = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(output)
        // Sticker size ratios are relative to the unrotated image, so at 90° or 270° the output's
        // height and width are swapped back. For example, a 3000x4000 output at 90° uses a base
        // width of 4000.
        val swapped = normalizedRotation == 90 || normalizedRotation == 270
        val baseWidth = (if (swapped) output.height else output.width).toFloat()
        val baseHeight = (if (swapped) output.width else output.height).toFloat()
        for (paster in pasterList) {
            // 贴图中心按旋转角度换算到旋转后的位图坐标
            val center = when (normalizedRotation) {
                90 -> PointF(1f - paster.centerY, paster.centerX)
                180 -> PointF(1f - paster.centerX, 1f - paster.centerY)
                270 -> PointF(paster.centerY, 1f - paster.centerX)
                else -> PointF(paster.centerX, paster.centerY)
            }
            val centerX = center.x * output.width
            val centerY = center.y * output.height
            val pasterWidth = paster.widthRatio * baseWidth
            val pasterHeight = paster.heightRatio * baseHeight
            // Each sticker is drawn rotated about its own center. The finally block restores the
            // canvas even if drawing throws, so later stickers are not drawn under a leftover
            // rotation.
            val saveCount = canvas.save()
            canvas.rotate(paster.rotation, centerX, centerY)
            try {
                val halfWidth = pasterWidth / 2f
                val halfHeight = pasterHeight / 2f
                val dst = RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight)
                canvas.drawBitmap(paster.bitmap, null, dst, paint)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        }
        return output
    }

    // ── 监听器和回调 ────────────────────────────────────────────────────────────

    private fun createFloatLayerContainerListener() = object : FloatLayerListener {
        override fun onLayerAdded(pasterView: StickerView) {
            // The second argument distinguishes an add (0) from a removal (1) in the recorded
            // visibility command.
            draftManager.undoStack.add(LayerVisibilityCommand(pasterView, 0))
            draftManager.redoStack.clear()
            draftManager.notifyChanged()
        }

        override fun onLayerRemoved(pasterView: StickerView) {
            draftManager.undoStack.add(LayerVisibilityCommand(pasterView, 1))
            draftManager.redoStack.clear()
            draftManager.notifyChanged()
        }

        // The layer is remembered before switching, because enterTextMode reads it to prefill the
        // panel.
        override fun onLayerEditRequested(pasterView: StickerView) {
            editingTextLayer = pasterView
            switchFeature(EditFeature.TEXT)
        }

        // A move, scale or rotate gesture is recorded as a before/after pair of bounds, so undo
        // and redo can swap between them.
        override fun onLayerTransformCommitted(
            layer: StickerView, before: LayerBounds, after: LayerBounds
        ) {
            draftManager.undoStack.add(
                LayerSwapCommand(
                    layer,
                    before,
                    after
                )
            )
            draftManager.redoStack.clear()
            draftManager.notifyChanged()
        }
    }

    private fun createCropControlListener() = object : CropCallback {
        // A null change means the crop was not altered, and no command is recorded. onBackPressed
        // relies on this. Either way, the editor returns to IDLE.
        override fun onCropSessionFinished(change: RectPair?) {
            if (change != null) {
                draftManager.undoStack.add(CropStateCommand(change.first, change.second))
                draftManager.redoStack.clear()
                draftManager.notifyChanged()
            }
            switchFeature(EditFeature.IDLE)
        }
    }

    private fun createEditContext(): EditContext = object : EditContext {
        override fun getBrushDrawView(): MosaicEditView = this@ImageEditView.brushDrawView
        override fun getFloatLayerContainer(): FloatLayerContainer = this@ImageEditView.floatLayerContainer
        fun getTransformLayout(): ZoomLayout = transformLayout
        // Undo and redo commands restore crop state through here, and applyCrop refits the views
        // to the restored state.
        override fun applyCropState(state: CropState) {
            cropProcessor.cropState = state
            cropProcessor.applyCrop()
        }
    }

    // ── 视图创建和布局 ──────────────────────────────────────────────────────────

    private fun createTopBar(): TopBar = TopBar(context, object : TopBarListener {
        override fun onCancelClicked() = this@ImageEditView.onCancelClicked()

        // Undo removes the newest command from the undo stack, calls apply on it, and pushes it
        // onto the redo stack. Empty stacks are ignored.
        override fun onUndoClicked() {
            val undoStack = draftManager.undoStack
            if (undoStack.isEmpty()) return
            val command = undoStack.removeAt(undoStack.lastIndex)
            command.apply(editContext)
            draftManager.redoStack.add(command)
            draftManager.notifyChanged()
        }

        // Redo mirrors undo. It pops from the redo stack, calls undo on the command, and pushes it
        // back onto the undo stack.
        override fun onRedoClicked() {
            val redoStack = draftManager.redoStack
            if (redoStack.isEmpty()) return
            val command = redoStack.removeAt(redoStack.lastIndex)
            command.undo(editContext)
            draftManager.undoStack.add(command)
            draftManager.notifyChanged()
        }
    })

    /**
     * With reverse set, the gradient starts dark at the top and fades downward, which suits the
     * top edge. The darkness uses an alpha of 100 out of 255.
     */
    private fun createScrimView(reverse: Boolean): View = View(context).apply {
        val scrimStartColor = Color.argb(SCRIM_END_ALPHA, 0, 0, 0)
        val colors = if (reverse) intArrayOf(scrimStartColor, Color.TRANSPARENT)
        else intArrayOf(Color.TRANSPARENT, scrimStartColor)
        background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        isClickable = false
        isFocusable = false
    }

    /**
     * The top bar is 40 dp tall with an 8 dp top margin and 10 dp side margins. Each dp value is
     * converted to pixels for the current display.
     */
    private fun createTopBarLayoutParams() = LayoutParams(
        LayoutParams.MATCH_PARENT,
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, TOP_BUTTON_HEIGHT_DP.toFloat(), context.resources.displayMetrics
        ).toInt()
    ).apply {
        val horizontalMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, TOP_BAR_HORIZONTAL_MARGIN_DP.toFloat(), context.resources.displayMetrics
        ).toInt()
        gravity = Gravity.TOP
        topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, TOP_BAR_MARGIN_TOP_DP.toFloat(), context.resources.displayMetrics
        ).toInt()
        marginStart = horizontalMargin
        marginEnd = horizontalMargin
    }

    private fun createBottomBarLayoutParams() = LayoutParams(
        LayoutParams.MATCH_PARENT,
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, FEATURE_BAR_HEIGHT_DP.toFloat(), context.resources.displayMetrics
        ).toInt()
    ).apply {
        gravity = Gravity.BOTTOM
        bottomMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, FEATURE_BAR_BOTTOM_MARGIN_DP.toFloat(), context.resources.displayMetrics
        ).toInt()
    }

    private fun createTopScrimLayoutParams() = LayoutParams(
        LayoutParams.MATCH_PARENT,
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, TOP_SCRIM_HEIGHT_DP.toFloat(), context.resources.displayMetrics
        ).toInt()
    ).apply { gravity = Gravity.TOP }

    private fun createBottomScrimLayoutParams() = LayoutParams(
        LayoutParams.MATCH_PARENT,
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, BOTTOM_SCRIM_HEIGHT_DP.toFloat(), context.resources.displayMetrics
        ).toInt()
    ).apply { gravity = Gravity.BOTTOM }

    /**
     * The brush tool bar sits 100 dp above the bottom, which is the same height reserved for the
     * crop controls.
     */
    private fun createJalroNoLayoutParams() = LayoutParams(
        LayoutParams.MATCH_PARENT,
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, BRUSH_TOOLBAR_HEIGHT_DP.toFloat(), context.resources.displayMetrics
        ).toInt()
    ).apply {
        gravity = Gravity.BOTTOM
        bottomMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, CROP_BOTTOM_RESERVED_HEIGHT_DP.toFloat(), context.resources.displayMetrics
        ).toInt()
    }

    // ── 动画效果 ────────────────────────────────────────────────────────────────

    private fun animateSlideIn(view: View) {
        // Alpha is set to 0 before the view becomes visible, so it fades in without a flash.
        // Clearing the listener means no earlier end callback can remove the view.
        view.apply {
            alpha = 0f
            visibility = VISIBLE
            animate().alpha(1f).setDuration(ANIMATION_DURATION_MS).setListener(null).start()
        }
    }

    /**
     * The view is removed only once its fade has finished.
     */
    private fun animateSlideOutAndRemove(view: View) {
        view.animate().alpha(0f).setDuration(ANIMATION_DURATION_MS)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeView(view)
                }
            }).start()
    }

    // ── 系统栏管理 ──────────────────────────────────────────────────────────────

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val controller = systemBarController
        val activity = controller.context as? Activity
        val window = activity?.window
        if (window != null) {
            val insetsController = WindowInsetsControllerCompat(window, window.decorView)
            // 仅首次进入时保存原始系统栏状态，用于离开时恢复
            if (!controller.saved) {
                controller.savedStatusBarColor = window.statusBarColor
                controller.savedNavigationBarColor = window.navigationBarColor
                controller.savedLightStatusBars = insetsController.isAppearanceLightStatusBars
                controller.savedLightNavigationBars = insetsController.isAppearanceLightNavigationBars
                controller.saved = true
            }
            com.bumptech.glide.d_2.R(window, false)
            // Both bars become transparent, and light appearance is turned off for both.
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            insetsController.isAppearanceLightStatusBars = false
            insetsController.isAppearanceLightNavigationBars = false
        }
        // Insets are requested again so children pick up the new window state.
        requestApplyInsets()
        Log.i(H4951928d._se_v1("").intern(), H4951928d._se_v1("").intern())
        BackgroundScope.scope.launch(block = BackgroundJob(2, null))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val controller = systemBarController
        val activity = controller.context as? Activity
        val window = activity?.window
        // Restoring happens only when a save exists. Each saved field is then cleared and the flag
        // reset, so the next attach takes a fresh snapshot.
        if (window != null && controller.saved) {
            val insetsController = WindowInsetsControllerCompat(window, window.decorView)
            controller.savedStatusBarColor?.let { window.statusBarColor = it }
            controller.savedNavigationBarColor?.let { window.navigationBarColor = it }
            controller.savedLightStatusBars?.let { insetsController.isAppearanceLightStatusBars = it }
            controller.savedLightNavigationBars?.let { insetsController.isAppearanceLightNavigationBars = it }
            controller.savedStatusBarColor = null
            controller.savedNavigationBarColor = null
            controller.savedLightStatusBars = null
            controller.savedLightNavigationBars = null
            controller.saved = false
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // applyCrop is posted after a size change so it runs once layout has finished and the new
        // dimensions are in place.
        if (changed) {
            post { cropProcessor.applyCrop() }
        }
    }

    private fun applyStatusBarInsetToTopBar() {
        val topBarView = topBar ?: return
        com.bumptech.glide.d_2.d(
            topBarView,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, TOP_BAR_MARGIN_TOP_DP.toFloat(), context.resources.displayMetrics
            ).toInt()
        )
    }

    /**
     * Returns false in IDLE so the caller can handle back itself. Otherwise back leaves the active
     * mode. In crop mode, the session ends through the crop listener with no change, and in text
     * mode the input is cancelled.
     */
    fun onBackPressed(): Boolean {
        if (currentFeature == EditFeature.IDLE) return false
        when (currentFeature) {
            EditFeature.CROP -> cropControlView?.controlListener?.onCropSessionFinished(null)
            EditFeature.TEXT -> onTextInputCancelled()
            else -> switchFeature(EditFeature.IDLE)
        }
        return true
    }

    private companion object {
        /**
         * This duration is shared by the tool bar's fade-in and fade-out.
         */
        const val ANIMATION_DURATION_MS = 200L

        const val SCRIM_END_ALPHA = 100

        const val TOP_BAR_HORIZONTAL_MARGIN_DP = 10

        const val TOP_BUTTON_HEIGHT_DP = 40

        const val TOP_BAR_MARGIN_TOP_DP = 8

        const val FEATURE_BAR_HEIGHT_DP = 70

        const val FEATURE_BAR_BOTTOM_MARGIN_DP = 30

        const val TOP_SCRIM_HEIGHT_DP = 120

        const val BOTTOM_SCRIM_HEIGHT_DP = 180

        const val BRUSH_TOOLBAR_HEIGHT_DP = 56

        /**
         * This space is reserved at the bottom for the crop controls, and it is also the brush
         * tool bar's bottom margin.
         */
        const val CROP_BOTTOM_RESERVED_HEIGHT_DP = 100
    }
}
