/*
 * Static helpers that create a RenderNode and then set or restore its drawing properties one call
 * at a time: outline clipping, pivots, camera distance, overlapping rendering and compositing
 * layers. None of them keeps state; each acts only on the node passed in.
 */
package app.compat;

import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RenderNode;

import apkmanager.stringen.v1.StringDecoder;

public abstract class RenderNodeUtils {
    public static RenderNode createRenderNode() {
        // The node's debug name is the interned string returned by StringDecoder.
        return new RenderNode(StringDecoder._se_v1("").intern());
    }

    public static void setOutline(final RenderNode node, final Outline outline) {
        node.setOutline(outline);
    }

    public static void setClipToOutline(final RenderNode node, final boolean clipToOutline) {
        // Clipping to the outline has an effect only once an outline has been set, for example
        // through setOutline.
        node.setClipToOutline(clipToOutline);
    }

    public static void setCameraDistance(final RenderNode node, final float cameraDistance) {
        node.setCameraDistance(cameraDistance);
    }

    public static void setPivotX(final RenderNode node, final float pivotX) {
        node.setPivotX(pivotX);
    }

    public static void setPivotY(final RenderNode node, final float pivotY) {
        node.setPivotY(pivotY);
    }

    /**
     * The reset methods write each property's identity value: alpha 1 is fully opaque and scale 1
     * is unscaled, while elevation, translationY and rotationX at 0 mean no lift, offset or tilt.
     */
    public static void resetAlpha(final RenderNode node) {
        node.setAlpha(1);
    }

    public static void resetElevation(final RenderNode node) {
        node.setElevation(0);
    }

    public static void resetTranslationY(final RenderNode node) {
        node.setTranslationY(0);
    }

    public static void resetRotationX(final RenderNode node) {
        node.setRotationX(0);
    }

    public static void resetScaleX(final RenderNode node) {
        node.setScaleX(1);
    }

    public static void resetScaleY(final RenderNode node) {
        node.setScaleY(1);
    }

    public static void setClipToBounds(final RenderNode node, final boolean clipToBounds) {
        node.setClipToBounds(clipToBounds);
    }

    /**
     * Clears any explicitly set pivot, so the node goes back to pivoting about the center of its
     * bounds.
     */
    public static void resetPivot(final RenderNode node) {
        node.resetPivot();
    }

    public static void enableOverlappingRendering(final RenderNode node) {
        node.setHasOverlappingRendering(true);
    }

    public static void disableOverlappingRendering(final RenderNode node) {
        node.setHasOverlappingRendering(false);
    }

    /**
     * Has the same effect as setClipToBounds(node, false).
     */
    public static void disableClipToBounds(final RenderNode node) {
        node.setClipToBounds(false);
    }

    /**
     * Makes the node draw into an offscreen layer, which is then composited back using the given
     * paint.
     */
    public static void enableCompositingLayer(final RenderNode node, final Paint paint) {
        node.setUseCompositingLayer(true, paint);
    }

    public static void disableCompositingLayer(final RenderNode node, final Paint paint) {
        node.setUseCompositingLayer(false, paint);
    }
}
