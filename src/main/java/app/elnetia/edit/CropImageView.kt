/*
 * Draws the source bitmap inside a rectangle that c_2.d derives from the view size and the crop
 * state, then rotates the drawing about the view center. Both setters invalidate the view, so the
 * next onDraw picks up the new bitmap or state.
 */
package app.elnetia.edit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.view.View
import app.crop.CropState
import com.bumptech.glide.c_2

class CropImageView(context: Context) : View(context) {
    private var sourceImage: Bitmap? = null

    private var cropState = CropState()

    private val drawMatrix = Matrix()
    /**
     * Bitmap filtering keeps the image smooth when the matrix scales it.
     */
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)

    internal fun setCropState(state: CropState) {
        cropState = state
        invalidate()
    }

    internal fun setSourceImage(bitmap: Bitmap) {
        sourceImage = bitmap
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = sourceImage ?: return
        
        // If this yields null, nothing is drawn this frame.
        val rect = c_2.d(
            width.toFloat(),
            height.toFloat(),
            cropState.bounds,
            cropState.rotation
        ) ?: return
        // Float divided by the Int pixel size gives the per-axis factor; for example, a 540-wide
        // rect over a 1080-wide bitmap gives 0.5.
        val scaleX = rect.width() / bitmap.width
        val scaleY = rect.height() / bitmap.height
        
        drawMatrix.reset()
        drawMatrix.setScale(scaleX, scaleY)
        // The bitmap is scaled first and then shifted, so its top-left corner lands on the rect's
        // top-left corner.
        drawMatrix.postTranslate(rect.left, rect.top)

        val angle = cropState.rotation
        // Folds any angle into 0..359, so -90 becomes 270 and 450 becomes 90.
        val correctedAngle = ((angle % 360) + 360) % 360
        
        // save and restore keep the rotation from leaking into later drawing on the same canvas.
        canvas.save()
        if (correctedAngle != 0) {
            canvas.rotate(correctedAngle.toFloat(), width / 2f, height / 2f)
        }
        canvas.drawBitmap(bitmap, drawMatrix, paint)
        canvas.restore()
    }
}
