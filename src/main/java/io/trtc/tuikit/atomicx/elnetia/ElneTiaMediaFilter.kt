/*
 * Chooses which media kinds load: ALL, images only, or videos only.
 */
package io.trtc.tuikit.atomicx.elnetia

enum class ElneTiaMediaFilter {
    ALL,
    IMAGE,
    VIDEO
}
