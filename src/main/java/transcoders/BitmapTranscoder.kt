/*
 * ResourceTranscoder subtype that adds no members.
 */
package transcoders

import transcoding.ResourceTranscoder

interface BitmapTranscoder : ResourceTranscoder
