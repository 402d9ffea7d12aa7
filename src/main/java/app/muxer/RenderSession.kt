/*
 * Holds one of three unrelated setups in the same six untyped fields, chosen by constructor and
 * tagged in mode: an EGL display, context and config for OpenGL ES 2 rendering (mode 0), a
 * timed-text tree with its style, region and image maps and the sorted times at which it changes
 * (mode 7), or five tag maps (mode 4). The CueTimeline methods read the mode-7 layout. size,
 * getLongAt and findIndex index the sorted time array. buildCues asks the root node for the images
 * and styled texts active at a time and turns each into a positioned CueBundle.
 */
package app.muxer

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.opengl.EGL14
import android.opengl.EGLExt
import android.opengl.EGLConfig
import android.opengl.EGLDisplay
import android.text.SpannableStringBuilder
import android.util.Base64
import android.util.Pair
import apkmanager.stringen.v1.StringDecoder

import album.compress.MiscHelpers

import java.util.Collections
import java.util.TreeMap
import java.util.TreeSet

import subtitles.CueTimeline
import subtitles.RemovedTextSpan
import subtitles.TimedNode
import subtitles.TimedRegion

import captions.CueBundle

import cues.CueItemBuilder

import timing.ByteFormat

class RenderSession : CueTimeline {
    /**
     * Holds the EGLDisplay in mode 0, the root TimedNode in mode 7 and the text map in mode 4, so
     * each cast below succeeds only for the layout it expects.
     */
    @JvmField var source: Any? = null
    /**
     * Holds the EGL context in mode 0, the sorted LongArray of times in mode 7 and the relations
     * map in mode 4.
     */
    @JvmField var data: Any? = null
    /**
     * Holds EGL_NO_SURFACE in mode 0, the read-only style map in mode 7 and the state tags in mode
     * 4.
     */
    @JvmField var extra: Any? = null
    /**
     * Holds the chosen EGLConfig in mode 0, the region map in mode 7 and the source tags in mode
     * 4; runOnMainThread casts it to Context.
     */
    @JvmField var callback: Any? = null
    /**
     * Holds the image map in mode 7 and the target tags in mode 4, and stays null in mode 0.
     */
    @JvmField var owner: Any? = null
    @JvmField var mode: Int = 0

    // EGL OpenGL context initialization
    constructor() {
        mode = 0
        // The fields start at the EGL sentinels, so they hold defined values if a later step
        // throws.
        source = EGL14.EGL_NO_DISPLAY
        data = EGL14.EGL_NO_CONTEXT
        extra = EGL14.EGL_NO_SURFACE
        source = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (source == EGL14.EGL_NO_DISPLAY) {
            throw IllegalStateException(StringDecoder.decodeString("").intern())
        }
        // eglInitialize writes the major version into index 0 and the minor version into index 1
        // of this array.
        val version = IntArray(2)
        if (!EGL14.eglInitialize(source as EGLDisplay, version, 0, version, 1)) {
            throw IllegalStateException(StringDecoder.decodeString("").intern())
        }
        // Asks for 8 bits per RGBA channel, ES 2 rendering and the Android recordable flag, so
        // surfaces from this config can feed a video encoder.
        val attribList = intArrayOf(
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGLExt.EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_NONE
        )
        // Only one config is requested, so eglChooseConfig fills at most configs[0] and writes the
        // match count into numConfigs[0].
        val configs = arrayOfNulls<EGLConfig>(1)
        val numConfigs = IntArray(1)
        if (!EGL14.eglChooseConfig(source as EGLDisplay, attribList, 0, configs, 0, configs.size, numConfigs, 0)) {
            throw IllegalStateException(StringDecoder.decodeString("").intern())
        }
        // The call can succeed while matching nothing, so a zero count is rejected before
        // configs[0] is read.
        if (numConfigs[0] <= 0) {
            throw IllegalStateException(StringDecoder.decodeString("").intern())
        }
        val config = configs[0]
        callback = config
        val ctxAttribs = intArrayOf(
            EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
            EGL14.EGL_NONE
        )
        // Passing EGL_NO_CONTEXT as the share context means the new ES 2 context shares no GL
        // objects with any other context.
        data = EGL14.eglCreateContext(source as EGLDisplay, config, EGL14.EGL_NO_CONTEXT, ctxAttribs, 0)
        // eglCreateContext signals failure through eglGetError, which checkEglError reads and
        // turns into an exception.
        checkEglError(StringDecoder.decodeString("").intern())
    }

    // Collects the sorted event times of the root node
    constructor(root: TimedNode, styleMap: HashMap<*, *>, regionMap: HashMap<*, *>, imageMap: HashMap<*, *>) {
        mode = 7
        source = root
        callback = regionMap
        owner = imageMap
        // Only the style map is wrapped read-only; the region and image maps are kept as given.
        extra = Collections.unmodifiableMap(styleMap)
        // The TreeSet sorts the times and drops duplicates, so times 0, 500, 500, 200 become the
        // array [0, 200, 500].
        val keys = TreeSet<Long>()
        root.collectTimes(keys, false)
        data = keys.toLongArray()
    }

    /**
     * Stores the five maps in field order and tags the session as mode 4.
     */
    constructor(
        texts: Map<*, *>,
        relations: Map<*, *>,
        stateTags: Map<*, *>,
        sourceTags: Map<*, *>,
        targetTags: Map<*, *>,
        uniqueTags: Boolean
    ) {
        mode = 4
        source = texts
        data = relations
        extra = stateTags
        callback = sourceTags
        owner = targetTags
    }

    /**
     * runOnUiThread runs the task at once when already on the UI thread, while the Handler path
     * always queues it on the main Looper.
     */
    fun runOnMainThread(runnable: Runnable) {
        val currentContext = callback as Context
        if (currentContext is Activity) {
            (callback as Activity).runOnUiThread(runnable)
        } else {
            android.os.Handler(android.os.Looper.getMainLooper()).post(runnable)
        }
    }

    override fun getLongAt(index: Int): Long {
        return (data as LongArray)[index]
    }

    override fun size(): Int {
        return (data as LongArray).size
    }

    /**
     * Maps a search result past the end of the time array to -1 and otherwise returns it
     * unchanged.
     */
    override fun findIndex(strand: Long): Int {
        val index = ByteFormat.binarySearchCeil(data as LongArray, strand, false)
        return if (index < (data as LongArray).size) index else -1
    }

    /**
     * Images are added before texts, and the texts come out in the TreeMap's key order.
     */
    override fun buildCues(targetTimestamp: Long): List<CueBundle> {
        val generator = source as TimedNode
        val styleMap = extra as Map<*, *>
        @Suppress("UNCHECKED_CAST")
        val regionMap = callback as HashMap<String, TimedRegion>
        @Suppress("UNCHECKED_CAST")
        val imageMap = owner as HashMap<String, String>

        // collecting image entries
        val eventEntryList = ArrayList<Pair<String, String>>()
        // Each pair holds a region id as first, used with regionMap, and an image key as second,
        // used with imageMap.
        generator.collectImages(targetTimestamp, generator.regionId, eventEntryList)

        // collecting and styling text entries
        val overlaysBeingShown = TreeMap<String, CueItemBuilder>()
        // Both calls fill the same map keyed by region id, so styling applies to the builders the
        // text pass created.
        generator.collectTexts(targetTimestamp, false, generator.regionId, overlaysBeingShown)
        generator.applyStyles(targetTimestamp, styleMap, regionMap, generator.regionId, overlaysBeingShown)

        val finishedItems = ArrayList<CueBundle>()

        // Adding the image items to finishedItems
        for (entryPair in eventEntryList) {
            // An image key with no entry in imageMap is skipped, with no cue added for it.
            val base64EncodedImage = imageMap[entryPair.second] ?: continue
            val imageBytes = Base64.decode(base64EncodedImage, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

            // The double-bang throws if the image's region id is missing from regionMap.
            val region = regionMap[entryPair.first]!!
            val position = region.position
            val line = region.line
            val lineAnchor = region.lineAnchor
            val width = region.width
            val height = region.height
            val verticalType = region.verticalType

            // The bitmap cue takes line, anchor, position, size and vertical type from its region;
            // every other argument is fixed.
            val item = CueBundle(null, null, null, bitmap, line, 0, lineAnchor, position, 0, Int.MIN_VALUE, -3.4028235E38f, width, height, false, -16777216, verticalType, 0.0f, 0)
            finishedItems.add(item)
        }

        // Adding the text items to finishedItems
        for ((fontId, builder) in overlaysBeingShown) {
            val entry = regionMap[fontId]!!
            // The text is edited in place, so the cleanups below change what builder.build() later
            // returns.
            val spannable = builder.text as SpannableStringBuilder

            // Deletes the text covered by each RemovedTextSpan.
            for (span in spannable.getSpans(0, spannable.length, RemovedTextSpan::class.java)) {
                spannable.replace(spannable.getSpanStart(span), spannable.getSpanEnd(span), "")
            }

            // Collapses runs of spaces into a single space
            var index = 0
            // At a space the loop deletes that space plus all but the last space of the run, so "a
            // b" becomes "a b" through delete(1, 3).
            while (index < spannable.length) {
                if (spannable[index] == ' ') {
                    var end = index + 1
                    val start = end
                    while (end < spannable.length && spannable[end] == ' ') {
                        end++
                    }
                    val extraSpaces = end - start
                    if (extraSpaces > 0) {
                        spannable.delete(index, extraSpaces + index)
                    }
                }
                index++
            }
            // The collapse can leave one leading space, and this removes it.
            if (spannable.length > 0 && spannable[0] == ' ') {
                spannable.delete(0, 1)
            }
            // Drops a space that follows a line break
            index = 0
            // The bound stops one character early so that next is always a valid index.
            while (index < spannable.length - 1) {
                if (spannable[index] == '\n') {
                    val next = index + 1
                    if (spannable[next] == ' ') {
                        spannable.delete(next, index + 2)
                    }
                }
                index++
            }
            if (spannable.length > 0 && spannable[spannable.length - 1] == ' ') {
                spannable.delete(spannable.length - 1, spannable.length)
            }
            // Drops a space that precedes a line break
            index = 0
            // Deleting from index to next removes only the space, so "a \nb" becomes "a\nb".
            while (index < spannable.length - 1) {
                if (spannable[index] == ' ') {
                    val next = index + 1
                    if (spannable[next] == '\n') {
                        spannable.delete(index, next)
                    }
                }
                index++
            }
            // Only a single trailing line break is removed.
            if (spannable.length > 0 && spannable[spannable.length - 1] == '\n') {
                spannable.delete(spannable.length - 1, spannable.length)
            }

            // Copies the region's layout onto the builder before build, with the region width used
            // as the cue size.
            val line = entry.line
            val lineType = entry.lineType
            builder.line = line
            builder.lineType = lineType
            builder.lineAnchor = entry.lineAnchor
            builder.position = entry.position
            builder.size = entry.width
            val textSize = entry.textSize
            val textSizeType = entry.textSizeType
            builder.textSize = textSize
            builder.textSizeType = textSizeType
            builder.verticalType = entry.verticalType
            finishedItems.add(builder.build())
        }

        return finishedItems
    }

    companion object {
        @JvmStatic
        fun checkEglError(id: String) {
            // eglGetError reports the last error on the calling thread, so this must run right
            // after the EGL call it checks.
            val error = EGL14.eglGetError()
            if (error != EGL14.EGL_SUCCESS) {
                // The message joins id, a decoded separator and the code in hex, so code 12291 is
                // written as 3003.
                throw IllegalStateException(MiscHelpers.newBuilder2(id, StringDecoder.decodeString("").intern()).append(Integer.toHexString(error)).toString())
            }
        }

        @JvmStatic
        fun logError(exception: Throwable) {
            // Joins the exception's simple class name, its message, which Kotlin renders as "null"
            // when absent, and its full stack trace.
            val message = exception.javaClass.simpleName + StringDecoder.decodeString("").intern() + exception.message + StringDecoder.decodeString("").intern() + android.util.Log.getStackTraceString(exception)
            android.util.Log.e(StringDecoder.decodeString("").intern(), message)
        }
    }
}
