/*
 * Declares two picker style choices as constants, with no behaviour attached.
 */
package io.trtc.tuikit.atomicx.elnetia

enum class ElneTiaStyle {
    LIKE_WECHAT,
    LIKE_WHATSAPP
}
