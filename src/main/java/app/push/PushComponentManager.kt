/*
 * Picks a push vendor rule by matching the device's brand and manufacturer against marker lists,
 * then turns that rule's components in this package on and every other listed component off.
 * componentNames collects every name that ownComponent and vendorRules mention, and
 * applyComponentStates walks that list, writing a state only when it differs. updateComponents and
 * initPush decide which names are enabled. initPush also checks that each content provider of the
 * chosen rule can be reached, and reports whether a TIMPushEntry instance exists.
 */
package app.push

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.support.v4.media.session.b_2

import apkmanager.stringen.v1.StringDecoder

import com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853.MoyuPushApplication
import com.tencent.qcloud.tim.push.TIMPushEntry

import java.util.NoSuchElementException

object PushComponentManager {

    /**
     * first is a component class name. second is appended after the package name to build a
     * provider URI in initPush.
     */
    val ownComponent = StringPair(
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern()
    )

    /**
     * findVendorRule looks a rule up by name, and the first rule with a given name wins. In every
     * pair, first is a component class name and second a URI suffix, and all tags are component
     * names too.
     */
    val vendorRules: List<NotificationSpec> = listOf(
        NotificationSpec(
            StringDecoder._se_v1("").intern(),
            StringPair(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
            ),
            listOf(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
            ),
            emptyList(),
        ),
        NotificationSpec(
            StringDecoder._se_v1("").intern(),
            StringPair(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
            ),
            emptyList(),
            emptyList(),
        ),
        NotificationSpec(
            StringDecoder._se_v1("").intern(),
            StringPair(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
            ),
            listOf(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
            ),
            emptyList(),
        ),
        NotificationSpec(
            StringDecoder._se_v1("").intern(),
            StringPair(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
            ),
            listOf(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
            ),
            listOf(
                StringPair(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()),
                StringPair(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()),
            ),
        ),
        NotificationSpec(
            StringDecoder._se_v1("").intern(),
            StringPair(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
            ),
            listOf(
                StringDecoder._se_v1("").intern(),
            ),
            emptyList(),
        ),
    )

    /**
     * applyComponentStates never changes a component that is missing from this list, even when
     * enabledNames contains it.
     */
    val componentNames =
        listOf(ownComponent.first) +
            vendorRules.flatMap { entry ->
                listOf(entry.key.first) + entry.tags +
                    entry.items.map { it.first }
            }

    fun applyComponentStates(context: Context, enabledNames: Set<String>) {
        componentNames.forEach { name ->
            runCatching {
                val componentName = ComponentName(context.packageName, name)
                val targetState =
                    if (name in enabledNames) {
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    } else {
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    }
                // A component still in its default state matches neither target, so the first run
                // writes a state for every listed name.
                if (context.packageManager.getComponentEnabledSetting(componentName) != targetState) {
                    // DONT_KILL_APP changes the state without killing the app's process.
                    context.packageManager.setComponentEnabledSetting(
                        componentName,
                        targetState,
                        PackageManager.DONT_KILL_APP,
                    )
                }
            }
        }
    }

    /**
     * With allowRegistration true, the b_2.b(context) check is skipped. Any failed condition
     * disables every listed component.
     */
    fun updateComponents(context: Context, allowRegistration: Boolean) {
        val vendorRule = findVendorRule()
        if (
            b_2.d(context) &&
            vendorRule != null &&
            (allowRegistration || b_2.b(context).isNotEmpty())
        ) {
            val vendorNames =
                listOf(ownComponent.first, vendorRule.key.first) +
                    vendorRule.tags +
                    vendorRule.items.map { it.first }
            applyComponentStates(context, vendorNames.toSet())
        } else {
            applyComponentStates(context, emptySet())
        }
    }

    fun findVendorRule(): NotificationSpec? {
        // For example, brand "Foo" and manufacturer "Bar" give "foo", the decoded separator and
        // "bar", all lowercased. Markers are then found anywhere in it by substring.
        val signature = buildString {
            append(Build.BRAND)
            append(StringDecoder._se_v1("").intern())
            append(Build.MANUFACTURER)
        }.lowercase()

        // Because the signature is lowercased, a marker with uppercase letters can never match.
        fun match(values: List<String>) = values.any { signature.contains(it) }

        // The first marker of a matching group is the name of the vendor rule.
        val firstMarkers = listOf(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
        )
        val secondMarkers = listOf(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
        )
        val thirdMarkers = listOf(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
        )
        val fourthMarker = StringDecoder._se_v1("").intern()
        val fifthMarker = StringDecoder._se_v1("").intern()

        // The groups are tried in this order, and the first one that matches wins, even when a
        // later group would also match.
        val activeTitle =
            when {
                match(firstMarkers) -> firstMarkers[0]
                match(secondMarkers) -> secondMarkers[0]
                match(thirdMarkers) -> thirdMarkers[0]
                signature.contains(fourthMarker) -> fourthMarker
                signature.contains(fifthMarker) -> fifthMarker
                else -> return null
            }

        // A marker that matches but has no rule of that name throws NoSuchElementException instead
        // of returning null, and neither caller catches it.
        return vendorRules.firstOrNull { it.name == activeTitle }
            ?: throw NoSuchElementException(StringDecoder._se_v1("").intern())
    }

    /**
     * Calls lock on the PushComponentManager object, so two initPush calls never run at once.
     */
    @Synchronized
    fun initPush(context: MoyuPushApplication): Boolean {
        if (!b_2.d(context)) {
            applyComponentStates(context, emptySet())
            return false
        }

        val vendorRule = findVendorRule()
        if (vendorRule == null) {
            applyComponentStates(context, emptySet())
            return false
        }

        // updateComponents calls findVendorRule again and applies the rule's full component set.
        updateComponents(context, allowRegistration = true)

        // Providers are checked in this order: items, then key, then ownComponent. The first
        // missing provider makes error throw, which runCatching turns into false.
        return runCatching {
            (vendorRule.items + listOf(vendorRule.key, ownComponent)).forEach { spec ->
                val provider =
                    context.contentResolver.acquireUnstableContentProviderClient(
                        Uri.parse(StringDecoder._se_v1("").intern() + context.packageName + spec.second)
                    ) ?: error(StringDecoder._se_v1("").intern())
                // Only whether the provider can be acquired matters, so the client is released
                // right away.
                provider.release()
            }
            // The result is true only if every provider was reached and getInstance returned
            // non-null.
            TIMPushEntry.getInstance() != null
        }.getOrDefault(false)
    }
}
