/*
 * Names four hit regions: the content, the area outside, and the scale and delete handles.
 */
package elnetia.overlay

enum class HitRegion {
    CONTENT,
    OUTSIDE,
    SCALE_HANDLE,
    DELETE_HANDLE
}
