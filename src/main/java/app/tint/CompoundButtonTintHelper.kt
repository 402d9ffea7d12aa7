package app.tint

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuff
import android.support.v4.media.session.b_2
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.TextView
import androidx.compose.runtime.K0
import androidx.compose.runtime.p0_2
import androidx.compose.runtime.r_2
import androidx.core.view.ViewCompat
import apkmanager.stringen.v1.StringDecoder
import app.attrs.CompoundButtonAttrs
import app.callbacks.ChannelContext
import app.channel.JsonCodec
import app.channel.MethodChannel
import app.dispatch.BinaryMessengerHost
import app.serialization.SerializationConfig
import app.ui.CheckMarkView
import app.ui.TintModeParser
import app.widget.StyledAttributes

class CompoundButtonTintHelper
{
    val kind: Int

    var target: Any? = null
    var tintList: Any? = null
    var hasTintList: Boolean = false
    var hasTintMode: Boolean = false
    var tintMode: Any? = null
    var extraFlag: Boolean = false


    constructor(messenger: BinaryMessengerHost?, initialSubscription: Boolean) {
        this.kind = 0
        val codec: JsonCodec = JsonCodec
        val channelName: String = StringDecoder._se_v1("").intern()
        val channel = MethodChannel(
            messenger,
            channelName,
            codec,
            null
        )
        this.hasTintMode = false
        this.extraFlag = false

        val handler = ChannelContext(29, this)
        this.tintList = channel
        this.hasTintList = initialSubscription

        channel.setMethodCallHandler(handler)
    }

    constructor(view: TextView?, kind: Int) {
        this.kind = kind
        this.tintList = null
        this.tintMode = null
        this.hasTintList = false
        this.hasTintMode = false
        this.target = view
    }

    constructor(target: p0_2?, value: Any?, hasTintList: Boolean, tintList: K0?, hasTintMode: Boolean) {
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
        val buttonDrawable = button.buttonDrawable ?: return
        if (!hasTintList && !hasTintMode) return

        val mutated = buttonDrawable.mutate()
        if (hasTintList) {
            mutated.setTintList(tintList as ColorStateList?)
        }
        if (hasTintMode) {
            mutated.setTintMode(tintMode as PorterDuff.Mode?)
        }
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
        if (hasTintList) {
            return null
        }
        val value = tintMode
        if (value == null) {
            r_2.d(StringDecoder._se_v1("").intern())
        }
        return value
    }

    constructor(
        firstFlag: Boolean,
        secondFlag: Boolean,
        firstText: String,
        secondText: String,
        thirdFlag: Boolean,
        config: SerializationConfig
    ) {
        this.kind = 1
        this.hasTintList = firstFlag
        this.hasTintMode = secondFlag
        this.target = firstText
        this.tintList = secondText
        this.extraFlag = thirdFlag
        this.tintMode = config
    }

    /**
     * Apply attributes from [CompoundButtonAttrs].
     */
    fun loadFromAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val button = target as CompoundButton
        val context = button.context
        val attributes = CompoundButtonAttrs.attrs
        val typedArray = StyledAttributes.obtain(context, attrs, attributes, defStyleAttr)
        val ta = typedArray.wrappedTypedArray

        ViewCompat.l(button, button.context, attributes, attrs, ta, defStyleAttr)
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
                    button.buttonDrawable = b_2.u(button.context, resId)
                }
            }

            // Button tint list
            if (ta.hasValue(2)) {
                button.buttonTintList = typedArray.getColorStateList(2)
            }

            // Button tint mode
            if (ta.hasValue(3)) {
                button.buttonTintMode = TintModeParser.parseTintMode(ta.getInt(3, -1), null)
            }
        } finally {
            typedArray.recycle()
        }
    }

    override fun toString(): String {
        return when (kind) {
            1 -> StringBuilder(StringDecoder._se_v1("").intern()).append(
                hasTintList
            ).append(
                StringDecoder._se_v1("").intern()
            ).append(
                hasTintMode
            ).append(
                StringDecoder._se_v1("").intern()
            ).append(target as String).append(
                StringDecoder._se_v1("").intern()
            ).append(tintList as String).append(
                StringDecoder._se_v1("").intern()
            ).append(
                extraFlag
            ).append(
                StringDecoder._se_v1("").intern()
            ).append(
                tintMode as SerializationConfig
            ).append(')')
                .toString()
            else -> super.toString()
        }
    }
    companion object { @JvmStatic fun buildMap(message: ByteArray?): HashMap<String, Any?>{
        val hashmap = HashMap<String, Any?>()
        hashmap[StringDecoder._se_v1("").intern()] = true
        hashmap[StringDecoder._se_v1("").intern()] = message

        return hashmap
    } }
}
