/*
 * Exposes the app's CompoundButton styleable attribute array for reading styled attributes.
 */
package app.attrs

import com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853.R

object CompoundButtonAttrs {
    @JvmField
    val attrs: IntArray = R.styleable.CompoundButton
}
