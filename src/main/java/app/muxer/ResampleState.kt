/*
 * Plain mutable fields for resampling code, each starting at zero or null.
 */
package app.muxer

class ResampleState {
    var sampleRate = 0
    var channelCount = 0
    var previousSamples: ShortArray? = null
    var fraction = 0.0
}
