/*
 * A Widget that also carries a minimum width and height and can update its hierarchy.
 */
package constraints

interface WidgetContainer : Widget {
    var minWidth: Int
    var minHeight: Int

    fun updateHierarchy()
}
