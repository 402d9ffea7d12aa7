/*
 * Gives edit commands the brush view, the float layer container and a way to apply crop state.
 */
package app.undo;

import app.crop.CropState;
import app.jalrono.MosaicEditView;
import elnetia.overlay.FloatLayerContainer;

public interface EditContext
{
    MosaicEditView getBrushDrawView();

    FloatLayerContainer getFloatLayerContainer();

    void applyCropState(CropState state);
}
