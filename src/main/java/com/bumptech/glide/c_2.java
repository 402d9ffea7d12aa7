/*
 * Static media and graphics helpers: a Handler factory, a crop-to-view rectangle, a float-bits
 * packer, MediaFormat profile and level reading, and a horizontal bitmap flip.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

public final class c_2
{
    private c_2()
    {
    }

    public static Handler n(Looper looper)
    {
        // From API 28 an async Handler is used, whose messages are not held back by
        // synchronization barriers.
        if(Build.VERSION.SDK_INT >= 28)
            return Handler.createAsync(looper);
        return new Handler(looper);
    }

    /**
     * Scales the normalized bounds so that region fills the crop area centred in the view; e.g.
     * view 100x200, bounds 0.25..0.75 both ways, rotation 0 gives scale 200x400 and result
     * (-50,-100,150,300).
     */
    public static RectF d(float viewWidth, float viewHeight, RectF bounds, int rotation)
    {
        float boundsWidth = bounds.width();
        float boundsHeight = bounds.height();
        if(viewWidth <= 0f || viewHeight <= 0f || boundsWidth <= 0f || boundsHeight <= 0f)
            return null;
        // -90 normalizes to 270; at 90 or 270 the crop area takes the view's swapped sides, e.g.
        // 200x100 for a 100x200 view.
        int degrees = ((rotation % 360) + 360) % 360;
        boolean swapped = degrees == 90 || degrees == 270;
        float cropWidth = swapped ? viewHeight : viewWidth;
        float cropHeight = swapped ? viewWidth : viewHeight;
        float imageWidth = cropWidth / boundsWidth;
        float imageHeight = cropHeight / boundsHeight;
        float left = (viewWidth - cropWidth) / 2f - bounds.left * imageWidth;
        float top = (viewHeight - cropHeight) / 2f - bounds.top * imageHeight;
        return new RectF(left, top, left + imageWidth, top + imageHeight);
    }

    public static long A(int value)
    {
        // The int is widened to float first, so values above 2^24 may round; e.g. 1 gives
        // 0x13F800000, high word 1 and low word the float bits.
        return (1L << 32) | (Float.floatToRawIntBits(value) & 0xffffffffL);
    }

    public static Pair<Integer, Integer> e(MediaFormat format)
    {
        int profile = format.containsKey(MediaFormat.KEY_PROFILE) ? format.getInteger(MediaFormat.KEY_PROFILE) : 0;
        int level = format.containsKey(MediaFormat.KEY_LEVEL) ? format.getInteger(MediaFormat.KEY_LEVEL) : 0;
        return new Pair<>(profile, level);
    }

    public static Bitmap h(Bitmap bitmap, int flip)
    {
        if(bitmap == null || flip == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postScale(-1f, 1f);
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input is recycled, so callers must use only the returned bitmap.
        bitmap.recycle();
        return flipped;
    }
}
