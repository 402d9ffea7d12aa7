/*
 * Interface for a timed node tagged with a region id. Its methods add the node's times to a sorted
 * set, optionally including children. For a given time and region, they also collect images and
 * text builders and apply styles.
 */
package subtitles

import android.util.Pair
import cues.CueItemBuilder
import java.util.TreeSet

interface TimedNode {
    val regionId: String

    fun collectTimes(times: TreeSet<Long>, includeChildren: Boolean)

    fun collectImages(timeUs: Long, regionId: String, images: MutableList<Pair<String, String>>)

    fun collectTexts(timeUs: Long, descendsPNode: Boolean, regionId: String, builders: MutableMap<String, CueItemBuilder>)

    fun applyStyles(timeUs: Long, styles: Map<*, *>, regions: Map<String, TimedRegion>, regionId: String, builders: Map<String, CueItemBuilder>)
}
