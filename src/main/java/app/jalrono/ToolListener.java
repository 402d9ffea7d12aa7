package app.jalrono;

public interface ToolListener {
    /**
     * Called when a new color is selected.
     *
     * @param color The newly selected color as an integer.
     */
    void onColorSelected(int color);

    /**
     * Called when the eraser tool is selected.
     */
    void onEraserSelected();

    /**
     * Called when the eraser tool is deselected.
     */
    void onEraserDeselected();

    /**
     * Called when a new mosaic shape is selected.
     *
     * @param shape The newly selected {@link MosaicShape}.
     */
    void onMosaicShapeSelected(MosaicShape shape);
}
