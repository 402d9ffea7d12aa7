/*
 * Pairs a CueBundle with a startTimeUs value, both fixed at construction.
 */
package cues

import captions.CueBundle

class CueEntry(@JvmField val cue: CueBundle, @JvmField val startTimeUs: Long)
