/*
 * Turns the current CropState into an on-screen rectangle and passes it to the views it holds.
 * applyCrop reads the normalized crop bounds and the rotation, and sizes the cropped output in
 * bitmap pixels. It then fits that output, centered, into the view area above bottomInset. It
 * gives the resulting rect to cropView and the same CropState object to the other three views.
 */
package app.crop

import android.graphics.Bitmap
import android.graphics.Rect
import app.elnetia.edit.CropImageView
import app.elnetia.edit.ZoomLayout
import app.jalrono.MosaicEditView
import elnetia.overlay.FloatLayerContainer

/**
 * 将 CropState 应用到 ZoomLayout（底层图片）、CropImageView、MosaicEditView 和 FloatLayerContainer（上层水印图层）
 * 的 Owner，负责四者之间横向耦合的变换协调
 */
class CropApplier(
    private val bitmap: Bitmap,
    val cropView: ZoomLayout,
    val pasterView: CropImageView,
    val brushDrawView: MosaicEditView,
    val floatLayerContainer: FloatLayerContainer
) {

    /** 从 cropView 高度中扣除的底部占用高度（用于 geometry 计算） */
    var bottomInset: Int = 0
    var cropState = CropState()

    /**
     * 应用裁剪变换：计算显示区域，并同步更新各子模块。
     */
    fun applyCrop() {
        val w = cropView.width
        val h = cropView.height - bottomInset
        val imgW = bitmap.width
        val imgH = bitmap.height
        val b = cropState.bounds
        val boundsW = b.right - b.left
        val boundsH = b.bottom - b.top
        val widthPx = (boundsW * imgW).toInt().coerceAtLeast(1)
        val heightPx = (boundsH * imgH).toInt().coerceAtLeast(1)
        // Normalizes any integer angle into 0..359, so -90 becomes 270 and the quarter-turn checks
        // below still match.
        val rotation = ((cropState.rotation % 360) + 360) % 360
        // Quarter turns swap the output sides, so a 4000x3000 crop at 90 degrees is laid out as
        // 3000x4000.
        val outW = if (rotation == 90 || rotation == 270) heightPx else widthPx
        val outH = if (rotation == 90 || rotation == 270) widthPx else heightPx
        val geometry = if (w > 0 && h > 0 && outW > 0 && outH > 0) {
            val displayAspect = w.toFloat() / h
            val outAspect = outW.toFloat() / outH
            val fw: Int
            val fh: Int
            // Letterbox fit. With a 1080x1920 area and 3000x4000 output, 0.75 > 0.5625, so the
            // width fills, the height becomes 1440 and the rect is (0, 240, 1080, 1680).
            if (outAspect > displayAspect) {
                fw = w
                fh = (w / outAspect).toInt()
            } else {
                fh = h
                fw = (h * outAspect).toInt()
            }
            Rect((w - fw) / 2, (h - fh) / 2, (w - fw) / 2 + fw, (h - fh) / 2 + fh)
        } else null
        // Before the view is measured nothing is updated, so all children keep their previous crop
        // state.
        geometry ?: return

        // 横向协调：所有子模块同时更新
        cropView.setInitialRect(geometry)
        pasterView.setCropState(cropState)
        brushDrawView.cropState = cropState
        floatLayerContainer.setCropState(cropState)
    }
}
