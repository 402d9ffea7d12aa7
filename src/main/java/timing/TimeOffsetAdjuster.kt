/*
 * Interface exposing a last unadjusted time, a timestamp offset and the first sample time.
 */
package timing

interface TimeOffsetAdjuster {
    val lastUnadjustedTime: Long
    val timestampOffset: Long

    fun firstSampleTime(): Long
}
