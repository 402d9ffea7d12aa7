/*
 * Callbacks for grid clicks on the camera entry, an item, or an item's select control.
 */
package elnetia.grid;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;

public interface ElneTiaListener {
    void onCameraClick();
    void onImageClick(AlbumMediaModel album_media_model);
    void onSelectClick(AlbumMediaModel album_media_model);
}
