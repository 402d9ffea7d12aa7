/*
 * Builds a Keyframe from a Long and an optional Keyframe, always passing 0.
 */
package app.keyframe

object AltLongKeyframeFactory: Function2<Long, Keyframe?, Any>
{
    override operator fun invoke(p1: Long, p2: Keyframe?) = Keyframe(p1, p2, 0)
}
