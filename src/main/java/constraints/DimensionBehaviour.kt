/*
 * Lists the four ways a widget dimension can be sized, as held in Widget's dimensionBehaviours
 * array.
 */
package constraints

enum class DimensionBehaviour {
    FIXED,
    WRAP_CONTENT,
    MATCH_CONSTRAINT,
    MATCH_PARENT,
}
