/*
 * Loads image or video entries from the device MediaStore and turns each cursor row into an
 * AlbumMediaModel. loadMedia switches to the IO dispatcher and builds a MediaCursorLoader, which
 * picks the content URI, projection and selection from the AlbumMediaQuery instance, runs the
 * ContentResolver query and passes the open cursor to buildMediaModels. Rows that lack a usable
 * size or id are dropped during conversion. The cursor is closed once conversion ends, and a null
 * result reaches the caller as an empty list.
 */
package album.compress

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.BaseColumns
import android.provider.MediaStore
import apkmanager.stringen.v1.StringDecoder
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Supplies the context for the ContentResolver, plus the URIs and projections that
 * MediaCursorLoader reads from this instance.
 */
internal class AlbumMediaQuery(@JvmField val context: Context) {
    @JvmField
    val imageUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    @JvmField
    val videoUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

    /**
     * The loader always gets an id of -1, so the id filter never applies here. A null cursor
     * result becomes an empty list.
     */
    suspend fun loadMedia(
        includeLivePhoto: Boolean,
        isImage: Boolean,
        ): List<AlbumMediaModel> {
        val medias = withContext(Dispatchers.IO) {
            MediaCursorLoader(isImage, this@AlbumMediaQuery, -1, includeLivePhoto).loadInBackground()
        }
        return medias ?: emptyList()
    }

    /**
     * The eight image columns to request. buildMediaModels finds each column by name with
     * getColumnIndex, so the order of this array does not matter.
     */
    @JvmField
    val imageProjection = arrayOf(
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
    )

    /**
     * The video projection has nine entries, one more than the image one. buildMediaModels also
     * looks up one extra column, the rotation index, for videos only.
     */
    @JvmField
    val videoProjection = arrayOf(
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern()
    )

    companion object {
        @JvmStatic
        fun buildMediaModels(
            query: AlbumMediaQuery,
            cursor: Cursor, isImage: Boolean,
            ): ArrayList<AlbumMediaModel> {
            val idColumnIndex = cursor.getColumnIndex(StringDecoder._se_v1("").intern())
            val dateAddColumnIndex = cursor.getColumnIndex(StringDecoder._se_v1("").intern())
            val displayNameColumnIndex = cursor.getColumnIndex(StringDecoder._se_v1("").intern())
            val pathColumnIndex = cursor.getColumnIndex(StringDecoder._se_v1("").intern())
            val sizeColumnIndex = cursor.getColumnIndex(StringDecoder._se_v1("").intern())
            val titleColumnIndex = cursor.getColumnIndex(StringDecoder._se_v1("").intern())
            val widthColumnIndex = cursor.getColumnIndex(StringDecoder._se_v1("").intern())
            val heightColumnIndex = cursor.getColumnIndex(StringDecoder._se_v1("").intern())

            // Stays -1 for images, so their rotation column is never read and image models keep
            // rotation 0.
            var rotationColumnIndex = -1
            val baseUri: Uri
            if (isImage) {
                baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else {
                baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                rotationColumnIndex = cursor.getColumnIndex(StringDecoder._se_v1("").intern())
            }

            val models = ArrayList<AlbumMediaModel>()

            while (cursor.moveToNext()) {
                var width = -1
                if (widthColumnIndex != -1) {
                    width = cursor.getInt(widthColumnIndex)
                }
                var height = -1
                if (heightColumnIndex != -1) {
                    height = cursor.getInt(heightColumnIndex)
                }

                var model: AlbumMediaModel? = null
                // A row becomes a model only when width and height are both above zero and the id
                // is not -1. Otherwise it is skipped, so the list can be shorter than the cursor's
                // row count.
                if (width > 0 && height > 0) {
                    var id = -1
                    if (idColumnIndex != -1) {
                        id = cursor.getInt(idColumnIndex)
                    }
                    if (id != -1) {
                        val idString = id.toString()
                        // Each item's URI is the base collection URI with the id appended. For
                        // example, image id 42 gives the images collection URI followed by /42.
                        val uri = Uri.withAppendedPath(baseUri, idString)

                        var title = ""
                        if (titleColumnIndex != -1) {
                            title = cursor.getString(titleColumnIndex) ?: ""
                        }

                        var name = ""
                        if (displayNameColumnIndex != -1) {
                            name = cursor.getString(displayNameColumnIndex) ?: ""
                        }

                        var path = ""
                        if (pathColumnIndex != -1) {
                            path = cursor.getString(pathColumnIndex) ?: ""
                        }
                        // A missing, null or empty path falls back to a fixed value, so albumName
                        // is never empty.
                        if (path.isEmpty()) {
                            path = StringDecoder._se_v1("").intern()
                        }

                        var createTime: Long = 0
                        if (dateAddColumnIndex != -1) {
                            createTime = cursor.getLong(dateAddColumnIndex)
                        }

                        var fileSise: Long = 0
                        if (sizeColumnIndex != -1) {
                            fileSise = cursor.getLong(sizeColumnIndex)
                        }

                        var mediaType: ElneTiaMediaType
                        var mediaId: String
                        var rotation = 0
                        if (isImage) {
                            mediaType = ElneTiaMediaType.PHOTO
                            mediaId = idString

                            // Only image rows are checked. A title starting with either of the two
                            // prefixes, compared ignoring case, turns the type into LIVE_PHOTO.
                            if (title.startsWith(StringDecoder._se_v1("").intern(), ignoreCase = true) ||
                                title.startsWith(StringDecoder._se_v1("").intern(), ignoreCase = true)) {
                                mediaType = ElneTiaMediaType.LIVE_PHOTO
                            }
                        } else {
                            // Unlike images, a video with no rotation column gets -1 rather than
                            // 0.
                            rotation = -1
                            if (rotationColumnIndex != -1) {
                                rotation = cursor.getInt(rotationColumnIndex)
                            }

                            // For example, a video row with id 42 gets mediaId 10000000042, while
                            // its uri still ends in the plain 42.
                            mediaType = ElneTiaMediaType.VIDEO
                            // Video ids are offset so they never collide with image ids
                            mediaId = (idString.toLong() + 10000000000.toLong()).toString()
                        }

                        // dateModified takes the value read through dateAddColumnIndex. It and
                        // size both stay 0 when their columns are missing.
                        model = AlbumMediaModel(
                            id = mediaId,
                            uri = uri,
                            mediaName = name,
                            albumName = path,
                            dateModified = createTime,
                            size = fileSise,
                            type = mediaType,
                            rotation = rotation
                        )
                    }
                }

                if (model != null) {
                    models.add(model)
                }
            }

            return models
        }
    }

    /**
     * A one-shot query helper. An id of -1 means no single-row filter.
     */
    private class MediaCursorLoader(
        private val isImage: Boolean,
        private val query: AlbumMediaQuery,
        private val id: Int,
        private val includeLivePhoto: Boolean,
    ) {
        suspend fun loadInBackground(): List<AlbumMediaModel>? {
            val uri: Uri
            val projection: Array<String>

            if (isImage) {
                uri = query.imageUri
                projection = query.imageProjection
            } else {
                uri = query.videoUri
                projection = query.videoProjection
            }

            // Images without live photos are limited to jpeg or png MIME types. Otherwise a non -1
            // id narrows the query to one row, and with neither, a null selection returns the
            // whole collection. Each ? is bound from args in order.
            val selection: String?
            val args: Array<String>?

            if (isImage && !includeLivePhoto) {
                selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? "
                args = (arrayOf<String>("image/jpeg", "image/png"))
            } else if (id != -1) {
                selection = BaseColumns._ID + "=?"
                args = arrayOf<String>(id.toString())
            } else {
                selection = null
                args = null
            }

            // Rows come newest first by date added, for both images and videos.
            val sortOrder = MediaStore.Video.VideoColumns.DATE_ADDED + " DESC"

            var cursor: Cursor? = null
            try {
                // The resolver may return null, which is passed up as null and becomes an empty
                // list in loadMedia.
                cursor = query.context.contentResolver.query(uri, projection, selection, args, sortOrder)
                return if (cursor != null) {
                    buildMediaModels(query, cursor, isImage)
                } else {
                    null
                }
            } finally {
                // Closes the cursor even when buildMediaModels throws. The returned models hold
                // values already copied out of the cursor, so closing it afterwards does not
                // affect them.
                cursor?.close()
            }
        }
    }
}
