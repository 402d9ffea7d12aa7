/*
 * Acts as one (Any?) -> Any? function whose behaviour is fixed by kind at construction, with
 * target cast to the type that branch expects. The branches call a factory, complete a sink, fill
 * a builder, format indexed names, hand back the target, forward an argument to a callback, plugin
 * or other object, update shared state under a lock, or render values and map entries as strings.
 * A kind outside 0 to 11 falls through to the map-entry formatter, and a target or argument of the
 * wrong type throws ClassCastException.
 */
package app.functional

import apkmanager.stringen.v1.StringDecoder
import app.collections.MapFormatter
import app.collections.Sentinel
import app.descriptor.ArrayWrapper
import app.factory.Descriptors
import app.keyframe.CompletionSink
import app.keyframe.Scope
import app.pageinfo.LazyDescriptor
import app.source.LogTag
import app.source.NamedSource
import app.tint.ResultCallback
import compose.state.StateFactory
import util.handlers.DispatchingCallback
import io.trtc.tuikit.atomicx.elnetia.AtomicElneTiaPlugin
import androidx.collection.D_2
import androidx.compose.runtime.s0_2
import androidx.compose.runtime.snapshots.t_2
import androidx.compose.runtime.snapshots.u_2
import androidx.compose.runtime.w_2
import androidx.compose.runtime.y0
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationStrategy

/** One function object whose behaviour is chosen by [kind]. */
class DispatchFunction(val kind: Int, val target: Any?) : (Any?) -> Any? {

	/**
	 * Always selects kind 1 with the sink as target, so invoking it completes that sink with null.
	 */
	constructor(sink: CompletionSink, scope: Scope) : this(1, sink)

	/**
	 * Kinds 0, 1 and 5 ignore p1, while the other kinds cast it to the type their branch needs.
	 */
	override fun invoke(p1: Any?): Any? {
		when (this.kind) {
			0 -> return (this.target as StateFactory).invoke()
			1 -> {
				(this.target as CompletionSink).complete(null)
				return Unit
			}
			2 -> {
				val target: LazyDescriptor = this.target as LazyDescriptor
				val builder: P6.a_2 = p1 as P6.a_2
				P6.a_2.a(builder, StringDecoder.decodeString("").intern(), LogTag.descriptor)
				// The second entry's descriptor name is built from a decoded prefix, the result of
				// d() on the source and a closing '>'.
				P6.a_2.a(builder, StringDecoder.decodeString("").intern(), Descriptors.create(StringBuilder(StringDecoder.decodeString("").intern()).append((target.source as kotlin.jvm.internal.e_2).d()).append('>').toString(), ArrayWrapper.defaultKind))
				return Unit
			}
			3 -> {
				// p1 indexes both e and f, so both must have an element at that index: for
				// example, index 2 yields e[2], the separator and f[2].name() joined together.
				val kSerializer = p1 as Int
				return (this.target as P6.h_2).e[kSerializer] + StringDecoder.decodeString("").intern() + (this.target as P6.h_2).f[kSerializer].name()
			}
			4 -> {
				val index = p1 as Int
				// The same index reads names and elementAt, so the two must line up position by
				// position.
				return (this.target as NamedSource).names[index] + StringDecoder.decodeString("").intern() + (this.target as NamedSource).elementAt(index).name()
			}
			// Returns the target itself whatever the argument is.
			5 -> return this.target as SerializationStrategy<*>
			6 -> {
				(this.target as ResultCallback).success(p1 as String)
				return Unit
			}
			7 -> {
				(this.target as w_2).u(p1)
				return Unit
			}
			8 -> {
				// Cancels the running job, or records the cause when there is none.
				val recomposer = this.target as y0
				val cause = p1 as Throwable?
				val message = StringDecoder.decodeString("").intern()
				val throwable = CancellationException(message)
				// Attaching the caller's throwable as the cause keeps it reachable from the
				// cancellation exception.
				throwable.initCause(cause)
				// Locking on b makes the read of c and the state changes that follow atomic for
				// anyone else holding the same lock.
				synchronized(recomposer.b) {
					val job = recomposer.c
					if (job != null) {
						// When a job exists, the state moves to ShuttingDown, the job gets the
						// wrapping exception, q is cleared and a callback carrying the original
						// cause is passed to v.
						recomposer.t.j(s0_2.ShuttingDown)
						job.a(throwable)
						recomposer.q = null
						job.v(DispatchingCallback(3, recomposer, cause))
					} else {
						// With no job, the exception is kept in d and the state jumps straight to
						// ShutDown.
						recomposer.d = throwable
						recomposer.t.j(s0_2.ShutDown)
					}
				}
				return Unit
			}
			9 -> {
				val observer = this.target as u_2
				synchronized(observer.g) {
					// Both i and its b must be set here, or !! throws NullPointerException.
					val scopeMap: t_2 = observer.i!!
					val scope: Any = scopeMap.b!!
					val token = scopeMap.d
					var readSet: D_2? = scopeMap.c
					// The read set is created lazily once per scope map and registered with f
					// under the scope, so later calls reuse it.
					if (readSet == null) {
						readSet = D_2()
						scopeMap.c = readSet
						scopeMap.f.l(scope, readSet)
					}
					scopeMap.c(p1, token, scope, readSet)
				}
				return Unit
			}
			10 -> {
				val arguments = p1 as Map<Any?, Any?>
				return AtomicElneTiaPlugin.a(this.target as AtomicElneTiaPlugin, arguments)
			}
			11 -> {
				// The comparison is by identity, so only the sentinel object itself gets the fixed
				// string; null p1 becomes "null".
				return if (p1 === (this.target as Sentinel)) StringDecoder.decodeString("").intern() else p1.toString()
			}
			else -> {
				val placeholder = StringDecoder.decodeString("").intern()
				val map = this.target as MapFormatter
				val entry = p1 as Map.Entry<*, *>
				val builder = StringBuilder()
				val key = entry.key
				// A key or value that is the formatter itself is replaced by the placeholder, so
				// toString is never called on the formatter through its own entry; an entry a to 1
				// renders as "a=1".
				builder.append(if (key === map) placeholder else key.toString()).append('=')
				val value = entry.value
				return builder.append(if (value !== map) value.toString() else placeholder).toString()
			}
		}
	}
}
