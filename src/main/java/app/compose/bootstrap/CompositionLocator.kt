/*
 * Supplies one shared composition local. It prefers the value returned by a static no-argument
 * method that it finds by reflection. When that lookup yields nothing, it falls back to a new
 * static composition local.
 */
package app.compose.bootstrap

import androidx.compose.runtime.ProvidableCompositionLocal as p0_2
import androidx.compose.runtime.staticCompositionLocalOf
import apkmanager.stringen.v1.StringDecoder
import compose.state.StateFactory
import kotlin.Deprecated as ExcludeMarker
import androidx.lifecycle.LifecycleOwner as ComposeHost

abstract class CompositionLocator {
	companion object {

		/**
		 * Set once, when the companion is initialized. An excluded or failed lookup yields null,
		 * which selects the staticCompositionLocalOf fallback.
		 */
		@JvmField
		val compositionProvider: p0_2<Any?> =
			androidxCompositionProvideChildrenMethod().getOrNull() ?: staticCompositionLocalOf(StateFactory(24))

		// Invokes the looked-up static method unless it carries ExcludeMarker; any failure yields null
		private fun androidxCompositionProvideChildrenMethod(): Result<p0_2<Any?>?> {
			return runCatching {
				val classLoader = ComposeHost::class.java.classLoader!!
				val method = classLoader.loadClass(StringDecoder._se_v1("").intern())
					.getMethod(StringDecoder._se_v1("").intern())
				if (method.annotations.any { it is ExcludeMarker }) {
					null
				} else {
					// The null receiver means only a static method can succeed, and a result that
					// is not a ProvidableCompositionLocal becomes null.
					method.invoke(null) as? p0_2<Any?>
				}
			}
		}
	}
}
