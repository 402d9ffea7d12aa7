/*
 * Loads media on the IO dispatcher and builds albums from it on the Default dispatcher.
 * Separately, AlbumUpdateTask swaps in a new album list while keeping the current selection,
 * running synchronously when invoked and ignoring the scope.
 */
package album.compress

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.AlbumModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Replaces the album list and keeps the current album selected by name, or picks the first one. */
internal class AlbumUpdateTask(
    private val viewModel: ElneTiaViewModel,
    private val albums: List<AlbumModel>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    fun run() {
        val st = viewModel.state
        st.updateAllAlbums(albums)
        // An empty current name means nothing is selected yet, so the first album is taken. A
        // named album missing from the new list leaves the selection unchanged, and an empty list
        // selects nothing.
        val name = st.currentAlbum.value.name
        if (name.isNotEmpty()) {
            albums.firstOrNull { it.name == name }?.let { st.updateCurrentAlbum(it) }
        } else {
            albums.firstOrNull()?.let { st.updateCurrentAlbum(it) }
        }
    }
}

@Suppress("UNCHECKED_CAST")
internal suspend fun ElneTiaViewModel.loadAlbums(withVideo: Boolean, withImage: Boolean) {
    val query = mediaLoader.value as AlbumMediaQuery
    val loader = MediaCursorLoader(withImage, query, -1, withVideo, null)
    val medias = withContext(Dispatchers.IO, loader as suspend CoroutineScope.() -> List<AlbumMediaModel>?)
    // A null result from the loader becomes an empty list, so album building still runs.
    val build = BuildAlbumsJob(this, medias ?: emptyList<AlbumMediaModel>(), withVideo, withImage, null)
    withContext(Dispatchers.Default, build as suspend CoroutineScope.() -> Unit)
}
