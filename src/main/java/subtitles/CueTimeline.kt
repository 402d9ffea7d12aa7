/*
 * Interface that indexes timeline positions, reads values by index and builds the cue bundles for
 * a position.
 */
package subtitles

import captions.CueBundle

interface CueTimeline {
    fun findIndex(position: Long): Int

    fun getLongAt(index: Int): Long

    fun size(): Int

    fun buildCues(position: Long): List<CueBundle>
}
