/*
 * Pairs the title and description string resources for a permission prompt, with one entry for
 * album access and one for camera access.
 */
package io.trtc.tuikit.atomicx.elnetia.view.common

import androidx.annotation.StringRes
import io.trtc.tuikit.atomicx.elnetia.R

internal enum class PermissionOverlayType(@StringRes val titleRes: Int, @StringRes val descriptionRes: Int) {
    ALBUM(R.string.album_picker_permission_album_title, R.string.album_picker_permission_album_description),
    CAMERA(R.string.album_picker_permission_camera_title, R.string.album_picker_permission_camera_description)
}
