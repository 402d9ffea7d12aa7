/*
 * Keeps a target object together with a tint list, a tint mode and two flags that say which of
 * them to use. The apply methods cast the target to a CompoundButton or a CheckedTextView and tint
 * a mutated copy of its drawable. They apply only the values whose flag is set and then copy the
 * view's drawable state onto that copy. loadFromAttributes reads drawable and tint attributes from
 * XML straight into the button. The second constructor reuses the same fields for a
 * CompositionLocal with kind 2, and the companion builds a two-entry map.
 */
package app.tint

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuff
import android.support.v4.media.session.b_2
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.TextView
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.r_2
import androidx.core.view.ViewCompat
import apkmanager.stringen.v1.StringDecoder
import app.attrs.CompoundButtonAttrs
import android.widget.CheckedTextView as CheckMarkView
import androidx.appcompat.widget.DrawableUtils as TintModeParser
import androidx.appcompat.widget.TintTypedArray as StyledAttributes

class CompoundButtonTintHelper
{
    // Set to 2 by the second constructor and to the caller's value by the first; none of the
    // methods shown here read it.
    val kind: Int

    // The apply and load methods cast this without checks, so a target of the wrong type throws
    // ClassCastException.
    var target: Any? = null
    var tintList: Any? = null
    // The flags decide whether a value is applied, so a flagged null tint list is still passed to
    // setTintList.
    var hasTintList: Boolean = false
    var hasTintMode: Boolean = false
    var tintMode: Any? = null
    var extraFlag: Boolean = false


    constructor(view: TextView?, kind: Int) {
        this.kind = kind
        this.tintList = null
        this.tintMode = null
        this.hasTintList = false
        this.hasTintMode = false
        this.target = view
    }

    // This constructor stores value in the tintMode slot and a SnapshotMutationPolicy in the
    // tintList slot, so applyButtonTint would fail its casts on an instance built here.
    constructor(target: CompositionLocal<*>?, value: Any?, hasTintList: Boolean, tintList: SnapshotMutationPolicy<*>?, hasTintMode: Boolean) {
        this.kind = 2
        this.target = target
        this.hasTintList = hasTintList
        this.tintList = tintList
        this.hasTintMode = hasTintMode
        this.tintMode = value
        this.extraFlag = true
    }

    /**
     * Apply the tint values to the button drawable.
     */
    fun applyButtonTint() {
        val button = target as CompoundButton
        // Returns with no change when the button has no drawable, or when neither flag is set.
        val buttonDrawable = button.buttonDrawable ?: return
        if (!hasTintList && !hasTintMode) return

        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // that share the same constant state.
        val mutated = buttonDrawable.mutate()
        if (hasTintList) {
            mutated.setTintList(tintList as ColorStateList?)
        }
        if (hasTintMode) {
            mutated.setTintMode(tintMode as PorterDuff.Mode?)
        }
        // Copying the view's state lets a stateful tint list pick the colour for the current
        // state, for example checked.
        if (mutated.isStateful()) {
            mutated.setState(button.drawableState)
        }
        button.setButtonDrawable(mutated)
    }

    /**
     * Apply the tint values to the check mark drawable.
     */
    fun applyCheckMarkTint() {
        val checkMark = target as CheckMarkView
        val drawable = checkMark.checkMarkDrawable ?: return
        if (!hasTintList && !hasTintMode) return

        val mutated = drawable.mutate()
        if (hasTintList) {
            mutated.setTintList(tintList as ColorStateList?)
        }
        if (hasTintMode) {
            mutated.setTintMode(tintMode as PorterDuff.Mode?)
        }
        if (mutated.isStateful()) {
            mutated.setState(checkMark.drawableState)
        }
        checkMark.checkMarkDrawable = mutated
    }

    /**
     * Returns null when [hasTintList] is set, otherwise the stored value, which must be present.
     */
    fun resolveValue(): Any? {
        // When hasTintList is set, this returns null whatever tintMode holds; otherwise a null
        // tintMode is reported through r_2.d before null is returned.
        if (hasTintList) {
            return null
        }
        val value = tintMode
        if (value == null) {
            r_2.d(StringDecoder._se_v1("").intern())
        }
        return value
    }

    /**
     * Apply attributes from [CompoundButtonAttrs].
     */
    fun loadFromAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val button = target as CompoundButton
        val context = button.context
        val attributes = CompoundButtonAttrs.attrs
        // Indexes 0 to 3 below are positions in CompoundButtonAttrs.attrs, and no default style
        // resource is given.
        val typedArray = StyledAttributes.obtainStyledAttributes(context, attrs, attributes, defStyleAttr, 0)
        val ta = typedArray.wrappedTypeArray

        ViewCompat.saveAttributeDataForStyleable(button, button.context, attributes, attrs, ta, defStyleAttr, 0)
        try {
            var buttonDrawableSet = false
            // Button drawable
            if (ta.hasValue(1)) {
                val resId = ta.getResourceId(1, 0)
                if (resId != 0) {
                    try {
                        button.buttonDrawable = b_2.u(button.context, resId)
                        buttonDrawableSet = true
                    } catch (e: Resources.NotFoundException) {
                        // If the drawable is not found, fall back to buttonCompat
                    }
                }
            }

            // Button Compat drawable
            if (!buttonDrawableSet && ta.hasValue(0)) {
                val resId = ta.getResourceId(0, 0)
                if (resId != 0) {
                    // This lookup has no catch, so a missing resource propagates once the finally
                    // block has recycled the array.
                    button.buttonDrawable = b_2.u(button.context, resId)
                }
            }

            // Button tint list
            if (ta.hasValue(2)) {
                button.buttonTintList = typedArray.getColorStateList(2)
            }

            // Button tint mode
            if (ta.hasValue(3)) {
                // ta.getInt returns -1 when the value cannot be read, and parseTintMode returns
                // the null default for values it does not map.
                button.buttonTintMode = TintModeParser.parseTintMode(ta.getInt(3, -1), null)
            }
        } finally {
            // Recycling in finally releases the array even when a drawable lookup throws.
            typedArray.recycle()
        }
    }

    // Both keys come from StringDecoder, and the message may be null; if the two keys decode to
    // the same string, the message entry replaces the true entry.
    companion object { @JvmStatic fun buildMap(message: ByteArray?): HashMap<String, Any?>{
        val hashmap = HashMap<String, Any?>()
        hashmap[StringDecoder._se_v1("").intern()] = true
        hashmap[StringDecoder._se_v1("").intern()] = message

        return hashmap
    } }
}
