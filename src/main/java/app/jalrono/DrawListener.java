package app.jalrono;

import java.util.List;

public interface DrawListener {
    /**
     * Called when drawing starts.
     */
    void onDrawStarted();

    /**
     * Called when drawing ends.
     */
    void onDrawEnded();

    /**
     * Called when a drawn path is committed.
     *
     * @param mosaic The {@link MosaicStroke} object representing the drawn path.
     */
    void onPathCommitted(MosaicStroke mosaic);

    /**
     * Called when one or more drawn paths have been erased.
     *
     * @param paths The list of paths that were erased.
     */
    void onPathsErased(List<MosaicStroke> paths);
}
