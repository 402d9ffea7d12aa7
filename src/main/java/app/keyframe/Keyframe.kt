/*
 * Chain node holding a Long value, the next node and a kind.
 */
package app.keyframe

class Keyframe(@JvmField val value: Long, @JvmField val next: Keyframe?, @JvmField val kind: Int)
