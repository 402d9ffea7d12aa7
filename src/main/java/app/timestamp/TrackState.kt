/*
 * Exposes a mutable sample list, a seek time and an emit method.
 */
package app.timestamp

interface TrackState {
    val samples: MutableList<Sample>
    val seekTimeUs: Long

    fun emit(sample: Sample)
}
