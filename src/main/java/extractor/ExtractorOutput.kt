/*
 * Hands out a TrackOutput for a given track id and type.
 */
package extractor

interface ExtractorOutput {
    fun track(id: Int, type: Int): TrackOutput
}
