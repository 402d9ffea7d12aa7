/*
 * Pairs a file with whether it may be cached and an optional label.
 */
package album.compress

import java.io.File

internal data class CachedFile(
    val file: File,
    val cacheable: Boolean,
    val label: String?,
)
