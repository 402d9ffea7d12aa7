/*
 * Interface set up through prepare with a time adjuster, an extractor output and a track-id
 * generator, and fed bytes through writeSamples.
 */
package sections

import extractor.ExtractorOutput
import timing.ByteReader
import timing.TimeOffsetAdjuster

interface SectionReader {
    fun prepare(player: TimeOffsetAdjuster, extractorOutput: ExtractorOutput, type: TrackIdGenerator)

    fun writeSamples(sampleData: ByteReader)
}
