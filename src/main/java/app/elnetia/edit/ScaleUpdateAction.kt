/*
 * When invoked, sets the owner's scale to the value captured at construction.
 */
package app.elnetia.edit

class ScaleUpdateAction(
	private val owner: ZoomLayout,
	private val scale: Float
) : () -> Unit {
	override fun invoke() {
		owner.scale = scale
	}
}
