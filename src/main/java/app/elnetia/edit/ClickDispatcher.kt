/*
 * Adapts a Kotlin function into a view click listener; every value of kind runs the same action.
 */
package app.elnetia.edit

import android.view.View

class ClickDispatcher(
	private val kind: Int,
	private val action: () -> Unit
) : View.OnClickListener {
	override fun onClick(v: View) {
		when(kind) {
			0 -> action.invoke()
			1 -> action.invoke()
			else -> action.invoke()
		}
	}
}
