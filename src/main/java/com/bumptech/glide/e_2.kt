/*
 * Gathers helpers around an abstract ResultCallback base whose open members throw
 * AbstractMethodError until a subclass overrides them; success and failure are forwarded to
 * whatever callback B() returns. The static part builds lists of manifest-declared Android
 * permissions for integer codes, with y and n testing every candidate through F, and keeps a
 * per-permission flag in SharedPreferences through V and o. Theme attributes are read into
 * integers or interpolators by M and N, which rely on H for text matching and x for number
 * parsing. The other helpers clip a node's box against its root (g, using s), box primitive
 * classes, attach collected errors to a throwable as suppressed exceptions, and compute a Poly1305
 * tag with the little-endian helpers J and U. The last helper, e, takes the next due TimeoutNode
 * while waiting on its shared static condition.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bumptech.glide

import K.CollectedException
import L.BoundingRect
import W5.BridgeHolder
import W5.BridgeMessageHandler
import android.animation.TimeInterpolator
import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Path
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.util.TypedValue
import android.view.animation.AnimationUtils
import android.view.animation.PathInterpolator
import androidx.compose.ui.layout.i_2
import androidx.compose.ui.node.n0_2
import androidx.core.app.ActivityCompat
import androidx.core.graphics.PathParser
import androidx.media3.datasource.DataSource as StreamHandle
import apkmanager.stringen.v1.StringDecoder
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException as J_2
import app.codec2.LogUtil
import e7.TimeoutNode
import io.flutter.plugin.common.BinaryMessenger as Messenger
import io.flutter.plugin.common.StandardMessageCodec
import java.io.Closeable
import java.io.IOException
import java.util.Arrays
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.Result.Failure as FailureResult
import kotlin.jvm.functions.Function0 as ValueSupplier
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass as KotlinClass
import kotlinx.serialization.encoding.Decoder as SerialReader
import kotlinx.serialization.encoding.Encoder as SerialWriter
import kotlinx.serialization.json.JsonDecoder as JsonSerialReader
import kotlinx.serialization.json.JsonEncoder as y_2
import l5.Result
import m5.ResultCallback
import r6.ThrowableMethods
import s6.PlatformInfo
import V3.Converter

/**
 * A subclass must override every open member it expects to be called, because each default body
 * throws AbstractMethodError at runtime. The field b is fixed at construction and only changes how
 * toString formats the object.
 */
abstract class e_2 : ResultCallback {

    /**
     * Set once by the constructor; toString uses its own format only when the value is 23, and any
     * other value falls back to the default Object representation.
     */
    @JvmField
    val b: Int

    @Throws(J_2::class)
    open fun l(indent: Int, flags: Int, prefix: ByteArray): String = throw AbstractMethodError()
    /**
     * t is the keyed lookup that A, D and toString read from; it returns Any?, so each caller
     * casts the value to the type it expects.
     */
    open fun t(key: String?): Any? = throw AbstractMethodError()
    open fun z(): String = throw AbstractMethodError()
    open fun u(): Int? = throw AbstractMethodError()
    open fun C(): Converter = throw AbstractMethodError()
    open fun B(): ResultCallback = throw AbstractMethodError()

    constructor(type: Int) {
        this.b = type
    }

    /**
     * Compares with Boolean.TRUE using ==, so a null, false or non-Boolean value from t all yield
     * false and nothing is thrown.
     */
    fun A(): Boolean {
        return java.lang.Boolean.TRUE == t(StringDecoder._se_v1("").intern())
    }

    /**
     * Both casts are unchecked against the value's real type: a null passes through unchanged, but
     * a value of another type throws ClassCastException here or when the list is used.
     */
    fun D(): Result {
        return Result(
            t(StringDecoder._se_v1("").intern()) as String?,
            t(StringDecoder._se_v1("").intern()) as MutableList<String?>?
        )
    }

    open fun E(): Boolean = throw AbstractMethodError()
    open fun q(position: Int, availableBytes: Int, prefix: ByteArray, value: String): Int = throw AbstractMethodError()
    open fun K(start: Int, prefix: Int, offset: ByteArray): Int = throw AbstractMethodError()

    /**
     * B() is called again on every success or failure, so whichever callback the subclass returns
     * at that moment receives the call; the default B() throws.
     */
    override fun success(param0: Any?) {
        B().success(param0)
    }

    override fun failure(param0: Any?, param1: String?) {
        B().failure(param0, param1)
    }

    /**
     * String concatenation prints a missing value from t as "null" rather than failing, so the
     * type-23 format still builds when either key is absent.
     */
    override fun toString(): String {
        when (b) {
            23 -> {
                val prefix = z()
                val separator = StringDecoder._se_v1("").intern()
                return prefix + separator + (t(StringDecoder._se_v1("").intern()) as String?) + separator +
                    (t(StringDecoder._se_v1("").intern()) as List<*>?)
            }
            else -> return super.toString()
        }
    }

    companion object {
        /**
         * k and T work as a pair: k wraps the throwable in kotlin.Result.Failure, and passing that
         * object to T later rethrows the same exception.
         */
        @JvmStatic
        fun k(e: Throwable): Any {
            return FailureResult(e)
        }

        /**
         * Any value that is not a Failure, including null, makes T return normally without doing
         * anything.
         */
        @JvmStatic
        fun T(value: Any?) {
            if (value is FailureResult) {
                throw value.exception
            }
        }

        /**
         * −1 matches PackageManager.PERMISSION_DENIED, so only a denied grant result goes through
         * o's stored-flag check; every other value returns 1 directly.
         */
        @JvmStatic
        fun V(activity: Activity?, permission: String?, value: Int): Int {
            if (value == -1) {
                return o(activity, permission)
            }
            return 1
        }

        /**
         * Keeps one boolean under a fixed key in SharedPreferences named after the permission, and
         * compares it with shouldShowRequestPermissionRationale on each call. A null activity
         * skips all of this and returns 0, while a null permission with a non-null activity throws
         * at the !! below.
         */
        @JvmStatic
        fun o(activity: Activity?, permission: String?): Int {
            if (activity != null) {
                val prefs = activity.getSharedPreferences(permission, Context.MODE_PRIVATE)
                val previousDenialKey = StringDecoder._se_v1("").intern()
                val wasDeniedBefore = prefs.getBoolean(previousDenialKey, false)
                val isNowGranted = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission!!)
                // isDeniedNow is the exclusive-or of the stored flag and the rationale result.
                // Trace: first call, stored false and rationale true, gives true, so the flag is
                // saved and 0 is returned; a later call with stored true and rationale false gives
                // true again and returns 4.
                val isDeniedNow = if (wasDeniedBefore) !isNowGranted else isNowGranted

                // Only the transition from unset to set writes the flag, and apply() stores it
                // asynchronously, so calls that repeat the same state do no writes.
                if (!wasDeniedBefore && isDeniedNow) {
                    prefs
                        .edit()
                        .putBoolean(previousDenialKey, true)
                        .apply()
                }

                // Returns 4 only when the flag was saved on an earlier call and the rationale is
                // no longer shown; every other combination ends at 0.
                if (wasDeniedBefore && isDeniedNow) {
                    return 4
                }
            }
            return 0
        }

        /**
         * Runs the supplier and reports its Boolean result, logging the permission under the tag
         * when it is false and the permission is non-null.
         */
        @JvmStatic
        fun X(
            permission: String?,
            errorMessage: ValueSupplier<*>
        ): Boolean {
            val tag = StringDecoder._se_v1("").intern()
            return try {
                // The cast is not guarded: a non-Boolean result throws ClassCastException, which
                // neither catch clause below handles.
                val isGranted = errorMessage.invoke() as Boolean
                if (!isGranted && permission != null) {
                    Log.e(tag, permission)
                }
                isGranted
            } catch (_: ClassNotFoundException) {
                Log.e(tag, StringDecoder._se_v1("").intern() + (permission ?: ""))
                false
            } catch (_: NoSuchMethodException) {
                Log.e(tag, StringDecoder._se_v1("").intern() + (permission ?: ""))
                false
            }
        }

        /**
         * Maps an integer code to the permissions from a fixed set that the app's manifest
         * declares, checking each candidate with F and adding only those that pass. Codes 6, 11
         * and 20 return null, codes 18 and 19 return null below API 29, and codes not listed
         * return an empty list, so null and empty mean different things to callers.
         */
        @JvmStatic
        fun y(context: Context?, permission: Int): ArrayList<String>? {
            val result = ArrayList<String>()
            val defaultPermission = StringDecoder._se_v1("").intern()
            when (permission) {
                0, 37 -> {
                    // F also returns true when the candidate is already in result, since result is
                    // passed as its list argument.
                    if (F(context, defaultPermission, result)) {
                        result.add(defaultPermission)
                    }
                    if (F(context, StringDecoder._se_v1("").intern(), result)) {
                        result.add(StringDecoder._se_v1("").intern())
                    }
                    return result
                }
                1 -> {
                    val requested = StringDecoder._se_v1("").intern()
                    if (F(context, requested, result)) {
                        result.add(requested)
                    }
                    return result
                }
                2 -> {
                    val firstPermission = StringDecoder._se_v1("").intern()
                    if (F(context, firstPermission, result)) {
                        result.add(firstPermission)
                    }
                    val secondPermission = StringDecoder._se_v1("").intern()
                    if (F(context, secondPermission, result)) {
                        result.add(secondPermission)
                    }
                    val thirdPermission = StringDecoder._se_v1("").intern()
                    if (F(context, thirdPermission, result)) {
                        result.add(thirdPermission)
                    }
                    return result
                }
                3, 4, 5 -> {
                    // For code 4 on API 29 and above a single permission is checked in place of
                    // the two-entry list that codes 3 and 5 always use.
                    if (permission == 4 && Build.VERSION.SDK_INT >= 29) {
                        val requested = StringDecoder._se_v1("").intern()
                        if (F(context, requested, result)) {
                            result.add(requested)
                        }
                        return result
                    }
                    val firstPermission = StringDecoder._se_v1("").intern()
                    if (F(context, firstPermission, result)) {
                        result.add(firstPermission)
                    }
                    val secondPermission = StringDecoder._se_v1("").intern()
                    if (F(context, secondPermission, result)) {
                        result.add(secondPermission)
                    }
                    return result
                }
                // These codes never consult the manifest and return null rather than an empty
                // list.
                6, 11, 20 -> return null
                7, 14 -> {
                    val requested = StringDecoder._se_v1("").intern()
                    if (F(context, requested, result)) {
                        result.add(requested)
                    }
                    return result
                }
                8 -> {
                    val firstPermission = StringDecoder._se_v1("").intern()
                    if (F(context, firstPermission, result)) {
                        result.add(firstPermission)
                    }
                    // SDK_INT is read once here; the second candidate is checked only above API
                    // 29, and the eighth only from API 26 on.
                    val sdkInt = Build.VERSION.SDK_INT
                    if (sdkInt > 29) {
                        val secondPermission = StringDecoder._se_v1("").intern()
                        if (F(context, secondPermission, result)) {
                            result.add(secondPermission)
                        }
                    }
                    val thirdPermission = StringDecoder._se_v1("").intern()
                    if (F(context, thirdPermission, result)) {
                        result.add(thirdPermission)
                    }
                    val fourthPermission = StringDecoder._se_v1("").intern()
                    if (F(context, fourthPermission, result)) {
                        result.add(fourthPermission)
                    }
                    val fifthPermission = StringDecoder._se_v1("").intern()
                    if (F(context, fifthPermission, result)) {
                        result.add(fifthPermission)
                    }
                    val sixthPermission = StringDecoder._se_v1("").intern()
                    if (F(context, sixthPermission, result)) {
                        result.add(sixthPermission)
                    }
                    val seventhPermission = StringDecoder._se_v1("").intern()
                    if (F(context, seventhPermission, result)) {
                        result.add(seventhPermission)
                    }
                    if (sdkInt >= 26) {
                        val eighthPermission = StringDecoder._se_v1("").intern()
                        if (F(context, eighthPermission, result)) {
                            result.add(eighthPermission)
                        }
                    }
                    return result
                }
                9 -> {
                    // Below API 33 nothing is checked and the list stays empty; the same gate is
                    // used by codes 17, 31, 32, 33 and 35.
                    if (Build.VERSION.SDK_INT >= 33) {
                        val requested = StringDecoder._se_v1("").intern()
                        if (F(context, requested, result)) {
                            result.add(requested)
                        }
                    }
                    return result
                }
                12 -> {
                    val requested = StringDecoder._se_v1("").intern()
                    if (F(context, requested, result)) {
                        result.add(requested)
                    }
                    return result
                }
                13 -> {
                    val firstPermission = StringDecoder._se_v1("").intern()
                    if (F(context, firstPermission, result)) {
                        result.add(firstPermission)
                    }
                    val secondPermission = StringDecoder._se_v1("").intern()
                    if (F(context, secondPermission, result)) {
                        result.add(secondPermission)
                    }
                    val thirdPermission = StringDecoder._se_v1("").intern()
                    if (F(context, thirdPermission, result)) {
                        result.add(thirdPermission)
                    }
                    val fourthPermission = StringDecoder._se_v1("").intern()
                    if (F(context, fourthPermission, result)) {
                        result.add(fourthPermission)
                    }
                    val fifthPermission = StringDecoder._se_v1("").intern()
                    if (F(context, fifthPermission, result)) {
                        result.add(fifthPermission)
                    }
                    return result
                }
                15 -> {
                    val firstPermission = StringDecoder._se_v1("").intern()
                    if (F(context, firstPermission, result)) {
                        result.add(firstPermission)
                    }
                    val sdkInt = Build.VERSION.SDK_INT
                    // Returns after the first candidate on API 30 and above, and on API 29 unless
                    // legacy external storage is active; the second candidate is added only below
                    // API 29 or on 29 with legacy storage.
                    if (sdkInt >= 29 && (sdkInt != 29 || !Environment.isExternalStorageLegacy())) {
                        return result
                    }
                    val secondPermission = StringDecoder._se_v1("").intern()
                    if (F(context, secondPermission, result)) {
                        result.add(secondPermission)
                    }
                    return result
                }
                16 -> {
                    val requested = StringDecoder._se_v1("").intern()
                    if (F(context, requested, result)) {
                        result.add(requested)
                    }
                    return result
                }
                17 -> {
                    if (Build.VERSION.SDK_INT >= 33) {
                        val requested = StringDecoder._se_v1("").intern()
                        if (F(context, requested, result)) {
                            result.add(requested)
                        }
                    }
                    return result
                }
                18 -> {
                    // Below API 29 the caller gets null, not an empty list; code 19 follows the
                    // same rule.
                    if (Build.VERSION.SDK_INT < 29) {
                        return null
                    }
                    val requested = StringDecoder._se_v1("").intern()
                    if (F(context, requested, result)) {
                        result.add(requested)
                    }
                    return result
                }
                19 -> {
                    if (Build.VERSION.SDK_INT < 29) {
                        return null
                    }
                    val requested = StringDecoder._se_v1("").intern()
                    if (F(context, requested, result)) {
                        result.add(requested)
                    }
                    return result
                }
                21 -> {
                    val requested = StringDecoder._se_v1("").intern()
                    if (F(context, requested, result)) {
                        result.add(requested)
                    }
                    return result
                }
                22 -> {
                    if (Build.VERSION.SDK_INT >= 30) {
                        val requested = StringDecoder._se_v1("").intern()
                        if (F(context, requested, result)) {
                            result.add(requested)
                        }
                    }
                    return result
                }
                23 -> {
                    val requested = StringDecoder._se_v1("").intern()
                    if (F(context, requested, result)) {
                        result.add(requested)
                    }
                    return result
                }
                24 -> {
                    val requested = StringDecoder._se_v1("").intern()
                    if (F(context, requested, result)) {
                        result.add(requested)
                    }
                    return result
                }
                27 -> {
                    val requested = StringDecoder._se_v1("").intern()
                    if (F(context, requested, result)) {
                        result.add(requested)
                    }
                    return result
                }
                28 -> {
                    // On API 31 and above the choice between a requested permission and its older
                    // variants is left to n, which may return nothing; below 31 the list stays
                    // empty. Codes 29 and 30 work the same way.
                    if (Build.VERSION.SDK_INT >= 31) {
                        val resolved = n(context, StringDecoder._se_v1("").intern())
                        if (resolved != null) {
                            result.add(resolved)
                        }
                    }
                    return result
                }
                29 -> {
                    if (Build.VERSION.SDK_INT >= 31) {
                        val resolved = n(context, StringDecoder._se_v1("").intern())
                        if (resolved != null) {
                            result.add(resolved)
                        }
                    }
                    return result
                }
                30 -> {
                    if (Build.VERSION.SDK_INT >= 31) {
                        val resolved = n(context, StringDecoder._se_v1("").intern())
                        if (resolved != null) {
                            result.add(resolved)
                        }
                    }
                    return result
                }
                31 -> {
                    if (Build.VERSION.SDK_INT >= 33) {
                        val requested = StringDecoder._se_v1("").intern()
                        if (F(context, requested, result)) {
                            result.add(requested)
                        }
                    }
                    return result
                }
                32 -> {
                    if (Build.VERSION.SDK_INT >= 33) {
                        val requested = StringDecoder._se_v1("").intern()
                        if (F(context, requested, result)) {
                            result.add(requested)
                        }
                    }
                    return result
                }
                33 -> {
                    if (Build.VERSION.SDK_INT >= 33) {
                        val requested = StringDecoder._se_v1("").intern()
                        if (F(context, requested, result)) {
                            result.add(requested)
                        }
                    }
                    return result
                }
                34 -> {
                    val requested = StringDecoder._se_v1("").intern()
                    if (F(context, requested, result)) {
                        result.add(requested)
                    }
                    return result
                }
                35 -> {
                    if (Build.VERSION.SDK_INT >= 33) {
                        val requested = StringDecoder._se_v1("").intern()
                        if (F(context, requested, result)) {
                            result.add(requested)
                        }
                    }
                    return result
                }
                36 -> {
                    if (F(context, defaultPermission, result)) {
                        result.add(defaultPermission)
                    }
                    return result
                }
                else -> return result
            }
        }

        @JvmStatic
        fun n(context: Context?, requested: String?): String? {
            val osVersion = android.os.Build.VERSION.SDK_INT
            // On API 31 (S) and above, a declared requested permission wins at once; if it is not
            // declared, the code falls through to the older variants below.
            if (osVersion >= android.os.Build.VERSION_CODES.S && F(
                    context,
                    requested,
                    null
                )) {
                return requested
            }
            val defaultPermission = StringDecoder._se_v1("").intern()
            // Below API 29 (Q), a missing default permission leads to a second fallback candidate
            // being tried. From API 29 on only the default is tried, so for example a device on
            // API 30 with only the default declared returns the default.
            if (osVersion < android.os.Build.VERSION_CODES.Q) {
                if (!F(context, defaultPermission, null)) {
                    val fallbackPermission = StringDecoder._se_v1("").intern()
                    if (F(context, fallbackPermission, null)) {
                        return fallbackPermission
                    }
                    return null
                }
            } else if (!F(context, defaultPermission, null)) {
                return null
            }
            return defaultPermission
        }

        @JvmStatic
        fun H(haystack: String, needle: String): Boolean {
            return haystack.startsWith(needle + StringDecoder._se_v1("").intern()) &&
                haystack.endsWith(StringDecoder._se_v1("").intern())
        }

        @JvmStatic
        fun F(
            context: Context?,
            permission: String?,
            requestedPermissions: ArrayList<*>?
        ): Boolean {
            val tag = StringDecoder._se_v1("").intern()
            try {
                // The list is checked first so a permission already gathered needs no package
                // lookup; an element that is not a String throws ClassCastException, which the
                // outer catch turns into false.
                if (requestedPermissions != null) {
                    for (alreadyRequested in requestedPermissions) {
                        if ((alreadyRequested as String) == permission) {
                            return true
                        }
                    }
                }
                // Without a context the manifest cannot be read, so the answer is false after a
                // debug log.
                if (context == null) {
                    Log.d(tag, StringDecoder._se_v1("").intern())
                    return false
                }
                val packageManager: PackageManager = context.packageManager
                // From API 33 (TIRAMISU) the PackageInfoFlags overload of getPackageInfo is used;
                // older releases take the int flags overload. Both ask for GET_PERMISSIONS so
                // requestedPermissions is filled in.
                val packageInfo: PackageInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS.toLong())
                    )
                } else {
                    packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.GET_PERMISSIONS
                    )
                }
                if (packageInfo == null) {
                    Log.d(tag, StringDecoder._se_v1("").intern())
                    return false
                }
                val permissionsList: ArrayList<String> =
                    ArrayList(Arrays.asList(*packageInfo.requestedPermissions!!))
                for (currentPermission in permissionsList) {
                    if (currentPermission == permission) {
                        return true
                    }
                }
                return false
            } catch (e: Exception) {
                Log.d(tag, StringDecoder._se_v1("").intern(), e)
                return false
            }
        }

        @JvmStatic
        fun G(flag: Int): Int {
            return when (flag) {
                1 -> 0
                2 -> 1
                4 -> 2
                8 -> 3
                16 -> 4
                32 -> 5
                64 -> 6
                128 -> 7
                256 -> 8
                512 -> 9
                else -> throw IllegalArgumentException(
                    flag.toString() + StringDecoder._se_v1("").intern()
                )
            }
        }

        @JvmStatic
        fun L(bundle: Bundle, key: String, value: Bundle) {
            bundle.putBundle(key, value)
        }

        @JvmStatic
        fun M(context: Context, attr: Int, defaultValue: Int): Int {
            // takeIf yields null when resolveAttribute returns false, so a missing attribute and a
            // wrong type both end at the default.
            val value = TypedValue().takeIf { context.theme.resolveAttribute(attr, it, true) }
            // 16 is an integer (decimal) attribute value
            if (value != null && value.type == 16) {
                return value.data
            }
            return defaultValue
        }

        @JvmStatic
        fun N(context: Context, attr: Int, interpolator: TimeInterpolator?): TimeInterpolator? {
            val value = TypedValue()
            if (!context.theme.resolveAttribute(attr, value, true)) {
                return interpolator
            }
            // 3 is a string attribute value
            if (value.type != 3) {
                // A resolved attribute that is not string-typed is treated as a configuration
                // error and throws instead of falling back.
                throw IllegalArgumentException(StringDecoder._se_v1("").intern())
            }
            // String.valueOf turns a null string value into the text "null", which then matches
            // neither form and goes to loadInterpolator.
            val text = java.lang.String.valueOf(value.string)
            val controlPointsName = StringDecoder._se_v1("").intern()
            val isControlPoints = H(text, controlPointsName)
            val pathDataName = StringDecoder._se_v1("").intern()
            if (!isControlPoints && !H(text, pathDataName)) {
                // Text in neither form is treated as a reference to an interpolator resource and
                // loaded through resourceId.
                return AnimationUtils.loadInterpolator(context, value.resourceId)
            }
            if (H(text, controlPointsName)) {
                // Drops the first 13 characters and the last character, the prefix and closing
                // suffix H matched, then splits the rest with a fixed pattern.
                val components = Pattern.compile(StringDecoder._se_v1("").intern())
                    .split(text.substring(13, text.length - 1))
                // Exactly four numbers are required; a different count throws and the message
                // includes the count found.
                if (components.size != 4) {
                    throw IllegalArgumentException(
                        StringBuilder(StringDecoder._se_v1("").intern()).append(components.size).toString()
                    )
                }
                val x1 = x(0, components)
                val y1 = x(1, components)
                val x2 = x(2, components)
                val y2 = x(3, components)
                // Each control point has already passed x's range check, so all four values are
                // between 0 and 1 before the cubic PathInterpolator is built.
                return PathInterpolator(x1, y1, x2, y2)
            }
            if (!H(text, pathDataName)) {
                throw IllegalArgumentException(StringDecoder._se_v1("").intern() + text)
            }
            // Drops the first 5 characters and the last one to keep only the path string handed to
            // PathParser.
            val pathData = text.substring(5, text.length - 1)
            val path = Path()
            val nodes = PathParser.createNodesFromPathData(pathData)
            try {
                PathParser.nodesToPath(nodes, path)
            } catch (e: RuntimeException) {
                throw RuntimeException(StringDecoder._se_v1("").intern() + pathData, e)
            }
            return PathInterpolator(path)
        }

        @JvmStatic
        fun S(set: HashSet<*>): Int? {
            if (set.contains(4)) {
                return 4
            }
            if (set.contains(2)) {
                return 2
            }
            if (set.contains(0)) {
                return 0
            }
            if (set.contains(3)) {
                return 3
            }
            return 1
        }

        @JvmStatic
        fun W(throwable: Throwable, supplier: ValueSupplier<*>): Boolean {
            val version = PlatformInfo.version
            var collected: Throwable? = null
            val list: List<*>
            // When PlatformInfo.version is known and below 19, suppressed exceptions are read
            // through the ThrowableMethods.getSuppressed function, which may be missing or return
            // null; otherwise Throwable.suppressed is read directly.
            if (version != null && version < 19) {
                val getSuppressed = ThrowableMethods.getSuppressed
                if (getSuppressed != null) {
                    val suppressed = getSuppressed.invoke(throwable)
                    list = if (suppressed != null) {
                        (suppressed as Array<Throwable>).toList()
                    } else {
                        emptyList<Throwable>()
                    }
                } else {
                    list = emptyList<Throwable>()
                }
            } else {
                val suppressed = throwable.suppressed
                list = suppressed.toList()
            }
            // An existing CollectedException means this throwable was already handled, so the
            // method returns false before invoking the supplier.
            for (existing in list) {
                if (existing is CollectedException) {
                    return false
                }
            }
            var hasItems = false
            try {
                // An empty list attaches nothing and returns false; a non-empty list of, say, two
                // items is wrapped in one CollectedException and returns true.
                val items = supplier.invoke() as List<*>
                val empty = items.isEmpty()
                hasItems = !empty
                if (!empty) {
                    collected = CollectedException(items)
                }
            } catch (e: Throwable) {
                collected = e
            }
            if (collected != null) {
                throwable.addSuppressed(collected)
            }
            return hasItems
        }

        @JvmStatic
        fun b(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel)
            }
            return null
        }

        @JvmStatic
        fun c(writer: SerialWriter) {
            if ((writer as? y_2) == null) {
                throw IllegalStateException(
                    StringBuilder(StringDecoder._se_v1("").intern()).append(writer::class).toString()
                )
            }
        }

        @JvmStatic
        fun d(source: SerialReader): JsonSerialReader {
            val reader: JsonSerialReader? = if (source is JsonSerialReader) source else null
            if (reader == null) {
                throw IllegalStateException(
                    StringBuilder(StringDecoder._se_v1("").intern()).append(source::class).toString()
                )
            }
            return reader
        }

        @JvmStatic
        fun f(coordinates: i_2): BoundingRect {
            val parent: i_2? = coordinates.q()
            return if (parent != null) {
                parent.j(coordinates, true)
            } else {
                // The upper 32 bits of k() become the right edge and the lower 32 bits the bottom
                // edge, each read as an int and converted to float.
                BoundingRect(
                    0f,
                    0f,
                    (coordinates.k() shr 32).toInt().toFloat(),
                    (coordinates.k() and 0xffffffffL).toInt().toFloat()
                )
            }
        }

        @JvmStatic
        fun s(coordinates: i_2): i_2 {
            var root: i_2 = coordinates
            var parent: i_2? = coordinates.q()
            while (parent != null) {
                root = parent
                parent = root.q()
            }
            val rootCandidate: n0_2 = root as? n0_2 ?: return root
            var outermost: n0_2 = rootCandidate
            var next: n0_2? = rootCandidate.q
            while (next != null) {
                outermost = next
                next = outermost.q
            }
            return outermost
        }

        @JvmStatic
        fun g(modifier: n0_2): BoundingRect {
            val root: i_2 = s(modifier)
            // maxX and maxY start as the root's extent and are later overwritten with the clipped
            // right and bottom edges.
            var maxX: Float = (root.k() shr 32).toInt().toFloat()
            var maxY: Float = (root.k() and 0xffffffffL).toInt().toFloat()
            val nodeBounds = root.j(modifier, true)
            var leftEdge = nodeBounds.left
            var bottom = 0.0f
            // Left and top are clamped into 0..maxX and 0..maxY. Example: extent 100 by 50 with
            // bounds (-10, 20, 120, 40) gives left 0 and top 20.
            if (leftEdge < 0f) {
                leftEdge = 0f
            }
            if (leftEdge > maxX) {
                leftEdge = maxX
            }
            var top = nodeBounds.top
            if (top < 0f) {
                top = 0f
            }
            if (top > maxY) {
                top = maxY
            }
            var right = nodeBounds.right
            if (right < 0f) {
                right = 0f
            }
            // Right and bottom are clamped the same way and stored into maxX and maxY; in the
            // example right 120 becomes 100 and bottom stays 40.
            if (!(right > maxX)) {
                maxX = right
            }
            val nodeBottom = nodeBounds.bottom
            if (!(nodeBottom < 0f)) {
                bottom = nodeBottom
            }
            if (!(bottom > maxY)) {
                maxY = bottom
            }
            // A clipped box with zero width or height, such as a node lying fully outside the
            // root, returns BoundingRect.EMPTY without calling root.a.
            if (leftEdge == maxX || top == maxY) {
                return BoundingRect.EMPTY
            }
            // Map the four corners of the clipped box to root space and take their bounds
            val topLeft = root.a(
                (java.lang.Float.floatToRawIntBits(leftEdge).toLong() shl 32) or
                    (java.lang.Float.floatToRawIntBits(top).toLong() and 0xffffffffL)
            )
            // Each corner is packed with the raw float bits of x in the upper 32 bits and those of
            // y in the lower 32 bits, and the packed results of root.a are unpacked the same way.
            val rightBits = java.lang.Float.floatToRawIntBits(maxX).toLong()
            val topRight = root.a(
                (java.lang.Float.floatToRawIntBits(top).toLong() and 0xffffffffL) or (rightBits shl 32)
            )
            val bottomRight = root.a(
                (java.lang.Float.floatToRawIntBits(maxX).toLong() shl 32) or
                    (java.lang.Float.floatToRawIntBits(maxY).toLong() and 0xffffffffL)
            )
            val leftBits = java.lang.Float.floatToRawIntBits(leftEdge).toLong()
            val bottomLeft = root.a(
                (java.lang.Float.floatToRawIntBits(maxY).toLong() and 0xffffffffL) or (leftBits shl 32)
            )
            val topLeftX = java.lang.Float.intBitsToFloat((topLeft shr 32).toInt())
            val topRightX = java.lang.Float.intBitsToFloat((topRight shr 32).toInt())
            val bottomLeftX = java.lang.Float.intBitsToFloat((bottomLeft shr 32).toInt())
            val bottomRightX = java.lang.Float.intBitsToFloat((bottomRight shr 32).toInt())
            // Taking the min and max over all four corners keeps the result correct when the
            // corners come back in another order or with a changed orientation.
            val leftX = Math.min(topLeftX, Math.min(topRightX, Math.min(bottomLeftX, bottomRightX)))
            val rightX = Math.max(topLeftX, Math.max(topRightX, Math.max(bottomLeftX, bottomRightX)))
            val topLeftY = java.lang.Float.intBitsToFloat((topLeft and 0xffffffffL).toInt())
            val topRightY = java.lang.Float.intBitsToFloat((topRight and 0xffffffffL).toInt())
            val bottomLeftY = java.lang.Float.intBitsToFloat((bottomLeft and 0xffffffffL).toInt())
            val bottomRightY = java.lang.Float.intBitsToFloat((bottomRight and 0xffffffffL).toInt())
            val topY = Math.min(topLeftY, Math.min(topRightY, Math.min(bottomLeftY, bottomRightY)))
            val bottomY = Math.max(topLeftY, Math.max(topRightY, Math.max(bottomLeftY, bottomRightY)))
            return BoundingRect(leftX, topY, rightX, bottomY)
        }

        @JvmStatic
        fun v(classRef: KotlinClass<*>): Class<*> {
            return (classRef as ClassBasedDeclarationContainer).jClass
        }

        @JvmStatic
        fun w(classRef: KotlinClass<*>): Class<*> {
            val javaClass: Class<*> = (classRef as ClassBasedDeclarationContainer).jClass
            if (javaClass.isPrimitive) {
                val name = javaClass.name
                // Each branch pairs a precomputed hash of the class name with an equality check
                // and returns the wrapper class named in that branch; a name that matches no
                // branch falls through to the primitive class itself.
                when (name.hashCode()) {
                    -1325958191 -> if (name == StringDecoder._se_v1("").intern()) {
                        return Double::class.javaObjectType
                    }
                    104431 -> if (name == StringDecoder._se_v1("").intern()) {
                        return Int::class.javaObjectType
                    }
                    3039496 -> if (name == StringDecoder._se_v1("").intern()) {
                        return Byte::class.javaObjectType
                    }
                    3052374 -> if (name == StringDecoder._se_v1("").intern()) {
                        return Char::class.javaObjectType
                    }
                    3327612 -> if (name == StringDecoder._se_v1("").intern()) {
                        return Long::class.javaObjectType
                    }
                    3625364 -> if (name == StringDecoder._se_v1("").intern()) {
                        return Void::class.java
                    }
                    64711720 -> if (name == StringDecoder._se_v1("").intern()) {
                        return Boolean::class.javaObjectType
                    }
                    97526364 -> if (name == StringDecoder._se_v1("").intern()) {
                        return Float::class.javaObjectType
                    }
                    109413500 -> if (name == StringDecoder._se_v1("").intern()) {
                        return Short::class.javaObjectType
                    }
                }
            }
            // Non-primitive classes are returned unchanged.
            return javaClass
        }

        @JvmStatic
        fun I(c: Char): Boolean {
            return Character.isWhitespace(c) || Character.isSpaceChar(c)
        }

        @JvmStatic
        fun x(
            index: Int,
            components: Array<String>
        ): Float {
            val value: Float = components[index].toFloat()
            // Values outside 0..1 are rejected with the value in the message, so "0.4" gives 0.4f
            // while "1.2" throws.
            if ((value < 0f) || (value > 1f)) {
                throw IllegalArgumentException(
                    StringBuilder(StringDecoder._se_v1("").intern()).append(value).toString()
                )
            } else {
                return value
            }
        }

        @JvmStatic
        fun Q(builder: Messenger, kmpBridge: BridgeHolder?) {
            val session = kmpBridge?.session
            // The codec is the session's bridge when a session exists, and
            // StandardMessageCodec.INSTANCE otherwise, including when kmpBridge is null.
            val bridge = if (session != null) session.bridge else StandardMessageCodec.INSTANCE
            val channel0 = ChannelDispatcher(builder, StringDecoder._se_v1("").intern(), bridge, null)
            if (kmpBridge != null) {
                channel0.setHandler(BridgeMessageHandler(kmpBridge, 0))
            } else {
                // With no bridge holder, null is passed as the handler for each of the five
                // channels.
                channel0.setHandler(null)
            }
            val channel1 = ChannelDispatcher(builder, StringDecoder._se_v1("").intern(), bridge, null)
            if (kmpBridge != null) {
                channel1.setHandler(BridgeMessageHandler(kmpBridge, 1))
            } else {
                channel1.setHandler(null)
            }
            val channel2 = ChannelDispatcher(builder, StringDecoder._se_v1("").intern(), bridge, null)
            if (kmpBridge != null) {
                channel2.setHandler(BridgeMessageHandler(kmpBridge, 2))
            } else {
                channel2.setHandler(null)
            }
            val channel3 = ChannelDispatcher(builder, StringDecoder._se_v1("").intern(), bridge, null)
            if (kmpBridge != null) {
                channel3.setHandler(BridgeMessageHandler(kmpBridge, 3))
            } else {
                channel3.setHandler(null)
            }
            val channel4 = ChannelDispatcher(builder, StringDecoder._se_v1("").intern(), bridge, null)
            if (kmpBridge != null) {
                channel4.setHandler(BridgeMessageHandler(kmpBridge, 4))
                return
            }
            channel4.setHandler(null)
        }

        @JvmStatic
        fun h(radix: Int) {
            if (2 > radix || radix >= 37) {
                throw IllegalArgumentException(
                    StringBuilder(StringDecoder._se_v1("").intern()).append(radix)
                        .append(StringDecoder._se_v1("").intern()).append(IntRange(2, 36)).toString()
                )
            }
        }

        @JvmStatic
        fun a(dest: Closeable?) {
            if (dest != null) {
                try {
                    dest.close()
                } catch (e: IOException) {
                    // The log line holds only two fixed strings, not the IOException itself.
                    LogUtil.et(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                }
            }
        }

        @JvmStatic
        fun i(handle: StreamHandle?) {
            if (handle != null) {
                try {
                    handle.close()
                } catch (ignored: IOException) {
                }
            }
        }

        @JvmStatic
        fun P(value: Float): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException(StringDecoder._se_v1("").intern())
            } else {
                return Math.round(value)
            }
        }

        @JvmStatic
        fun O(value: Double): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException(StringDecoder._se_v1("").intern())
            } else {
                // The clamp is needed because Math.round(Double) returns a Long, and toInt() on a
                // value past the Int range would wrap around instead of saturating.
                return if ((value > 2.147483647E9)) {
                    Int.MAX_VALUE
                } else if ((value < -2.147483648E9)) {
                    Int.MIN_VALUE
                } else {
                    Math.round(value).toInt()
                }
            }
        }

        @JvmStatic
        fun r(first: Char, other: Char, ignoreCase: Boolean): Boolean {
            if (first == other) {
                return true
            } else if (!ignoreCase) {
                return false
            } else {
                val upper: Char = Character.toUpperCase(first)
                val otherUpper: Char = Character.toUpperCase(other)
                // Comparing the lowercase forms of the uppercased characters catches pairs whose
                // uppercase forms differ but whose lowercase forms agree; 'a' and 'A' already
                // match on the uppercase test.
                return upper == otherUpper || Character.toLowerCase(upper) == Character.toLowerCase(otherUpper)
            }
        }

        @JvmStatic
        fun p(context: Context): Boolean {
            val systemService = context.getSystemService(StringDecoder._se_v1("").intern()) as DisplayManager?
            val display = systemService?.getDisplay(0)
            // Only a display that reports HDR support and lists supported HDR types is inspected;
            // a missing service, display or capability object all give false.
            if (display != null && display.isHdr) {
                val hdrCapabilities = display.hdrCapabilities
                if (hdrCapabilities != null) {
                    val supportedHdrTypes = hdrCapabilities.supportedHdrTypes
                    for (hdrType in supportedHdrTypes) {
                        // Returns true as soon as HDR type value 1 appears in the supported list.
                        if (hdrType == 1) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun J(offset: Int, bytes: ByteArray): Long {
            val low: Int = (bytes[offset].toInt() and 0xff) or
                ((bytes[offset + 1].toInt() and 0xff) shl 8) or
                ((bytes[offset + 2].toInt() and 0xff) shl 16)
            return (((bytes[offset + 3].toInt() and 0xff) shl 24) or low).toLong() and 0xffffffffL
        }

        @JvmStatic
        fun U(x: Long, offset: Int, dest: ByteArray) {
            var value = x
            var i = 0
            while (i < 4) {
                dest[offset + i] = (0xffL and value).toInt().toByte()
                i++
                value = value shr 8
            }
        }

        // Poly1305 authenticator of input under a 32-byte one-time key, using 26-bit limbs
        @JvmStatic
        fun j(key: ByteArray, input: ByteArray): ByteArray {
            // Any key length other than 32 bytes throws before processing starts.
            if (key.size != 32) {
                throw IllegalArgumentException(StringDecoder._se_v1("").intern())
            }
            // Splits the first 16 key bytes into five 26-bit limbs of r, and the same masks also
            // clear the bits the algorithm requires to be zero in r.
            val r0 = J(0, key) and 0x3ffffffL
            val r1 = (J(3, key) shr 2) and 0x3ffff03L
            val r2 = (J(6, key) shr 4) and 0x3ffc0ffL
            val r3 = (J(9, key) shr 6) and 0x3f03fffL
            val r4 = (J(12, key) shr 8) and 0xfffffL
            // Premultiplying by 5 applies 2 to the power 130 being congruent to 5 modulo 2^130 -
            // 5, so product terms that pass 2^130 fold back into the low limbs.
            val s1 = r1 * 5L
            val s2 = r2 * 5L
            val s3 = r3 * 5L
            val s4 = r4 * 5L
            // One byte more than a block, holding the extra 1 appended after each chunk of up to
            // 16 input bytes.
            val block = ByteArray(17)
            var h1 = 0L
            var h2 = 0L
            var h3 = 0L
            var h4 = 0L
            var h0 = 0L
            var inputOffset = 0
            while (inputOffset < input.size) {
                var blockLen = Math.min(16, input.size - inputOffset)
                System.arraycopy(input, inputOffset, block, 0, blockLen)
                // For a full 16-byte block the 1 lands in block[16], adding 2^128. For a shorter
                // chunk it follows the last data byte and block[16] is cleared, so a 5-byte tail
                // adds 2^40 instead.
                block[blockLen] = 1
                if (blockLen != 16) {
                    blockLen++
                    Arrays.fill(block, blockLen, 17, 0.toByte())
                }
                val t0 = h0 + (J(0, block) and 0x3ffffffL)
                val t1 = h1 + ((J(3, block) shr 2) and 0x3ffffffL)
                val t2 = h2 + ((J(6, block) shr 4) and 0x3ffffffL)
                val t3 = h3 + ((J(9, block) shr 6) and 0x3ffffffL)
                // block[16] shifted left by 24 puts the appended bit at position 128 of the
                // accumulator, the top of the fifth limb.
                val t4 = h4 + (((J(12, block) shr 8) and 0x3ffffffL) or (block[16].toInt() shl 24).toLong())
                // Each d is one limb of (h + block) times r; terms that wrap past the fifth limb
                // use the premultiplied s values, and each limb's overflow above 26 bits is
                // carried into the next.
                val d0 = t4 * s1 + (t3 * s2 + (t2 * s3 + (t1 * s4 + t0 * r0)))
                val d1 = t4 * s2 + (t3 * s3 + (t2 * s4 + (t1 * r0 + t0 * r1))) + (d0 shr 26)
                val d2 = t4 * s3 + (t3 * s4 + (t2 * r0 + (t1 * r1 + t0 * r2))) + (d1 shr 26)
                val d3 = t4 * s4 + (t3 * r0 + (t2 * r1 + (t1 * r2 + t0 * r3))) + (d2 shr 26)
                val d4 = t4 * r0 + (t3 * r1 + (t2 * r2 + (t1 * r3 + t0 * r4))) + (d3 shr 26)
                h4 = d4 and 0x3ffffffL
                // The overflow of the top limb is multiplied by 5 and folded into limb 0, keeping
                // every limb close to 26 bits between blocks.
                val carried = (d4 shr 26) * 5L + (d0 and 0x3ffffffL)
                inputOffset += 16
                h2 = d2 and 0x3ffffffL
                h3 = d3 and 0x3ffffffL
                h0 = carried and 0x3ffffffL
                h1 = (d1 and 0x3ffffffL) + (carried shr 26)
            }

            // After the last block the carries are propagated through all limbs once more, with
            // the top overflow folded back times 5, so h is fully reduced to 26-bit limbs.
            val c2 = h2 + (h1 shr 26)
            val f2 = c2 and 0x3ffffffL
            val c3 = h3 + (c2 shr 26)
            val f3 = c3 and 0x3ffffffL
            val c4 = h4 + (c3 shr 26)
            val f4 = c4 and 0x3ffffffL
            val c0 = (c4 shr 26) * 5L + h0
            val f0 = c0 and 0x3ffffffL
            val f1 = (h1 and 0x3ffffffL) + (c0 shr 26)
            // g = h + 5 - 2^130; keep h when g is negative, else take g
            val g0 = f0 + 5L
            val g1 = f1 + (g0 shr 26)
            val g2 = f2 + (g1 shr 26)
            val g3 = f3 + (g2 shr 26)
            val g4 = f4 + (g3 shr 26) - 67108864L
            // The sign bit of g4 spreads into an all-ones or all-zero mask, so the choice between
            // h and g is made with masks instead of a branch.
            val keepMask = g4 shr 63
            val reducedMask = keepMask.inv()
            val limb1 = (f1 and keepMask) or (g1 and 0x3ffffffL and reducedMask)
            val limb2 = (f2 and keepMask) or (g2 and 0x3ffffffL and reducedMask)
            val limb3 = (f3 and keepMask) or (g3 and 0x3ffffffL and reducedMask)
            // The 130-bit result is repacked into four 32-bit words and the second half of the key
            // is added word by word, each word's carry going into the next.
            val word0 = J(16, key) +
                (((f0 and keepMask) or (g0 and 0x3ffffffL and reducedMask) or (limb1 shl 26)) and 0xffffffffL)
            val word1 = J(20, key) + (((limb1 shr 6) or (limb2 shl 20)) and 0xffffffffL) + (word0 shr 32)
            val word2 = J(24, key) + (((limb2 shr 12) or (limb3 shl 14)) and 0xffffffffL) + (word1 shr 32)
            // Masking the last word drops the carry above bit 128, so the sum is taken modulo
            // 2^128 as the 16-byte tag requires.
            val word3 = (J(28, key) +
                (((limb3 shr 18) or (((f4 and keepMask) or (g4 and reducedMask)) shl 8)) and 0xffffffffL) +
                (word2 shr 32)) and 0xffffffffL
            val mac = ByteArray(16)
            U(word0 and 0xffffffffL, 0, mac)
            U(word1 and 0xffffffffL, 4, mac)
            U(word2 and 0xffffffffL, 8, mac)
            U(word3, 12, mac)
            return mac
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun e(): TimeoutNode? {
            val head = TimeoutNode.head!!
            val node = head.next
            // With an empty queue it waits up to the idle timeout; the head itself is returned
            // only if the queue is still empty and the full idle time has passed, otherwise null
            // tells the caller to check again.
            if (node == null) {
                val startNanos = System.nanoTime()
                TimeoutNode.condition.await(TimeoutNode.idleTimeoutMillis, TimeUnit.MILLISECONDS)
                val currentHead = TimeoutNode.head!!
                if (currentHead.next == null && System.nanoTime() - startNanos >= TimeoutNode.idleTimeoutNanos) {
                    return TimeoutNode.head
                }
                return null
            }
            val now = System.nanoTime()
            val delayNs = node.timeoutAt - now
            // A first entry that is not yet due causes a wait for the remaining nanoseconds and a
            // null return, since another entry may have been inserted in the meantime.
            if (delayNs > 0L) {
                TimeoutNode.condition.await(delayNs, TimeUnit.NANOSECONDS)
                return null
            }
            // A due entry is unlinked from right after the head and its next link is cleared
            // before it is returned, so it no longer references the rest of the queue.
            val currentHead = TimeoutNode.head!!
            currentHead.next = node.next
            node.next = null
            return node
        }
    }
}
