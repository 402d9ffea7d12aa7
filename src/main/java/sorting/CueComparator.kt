/*
 * Orders cue entries by startTimeUs, earliest first.
 */
package sorting

import cues.CueEntry

class CueComparator(val kind: Int) : Comparator<CueEntry> {
    override fun compare(first: CueEntry, second: CueEntry): Int = first.startTimeUs.compareTo(second.startTimeUs)
}
