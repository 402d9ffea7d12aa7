package album.compress

import io.trtc.tuikit.albumpickercore.api.AlbumModel

/** Replaces the album list and keeps the current album selected by name, or picks the first one. */
internal class AlbumUpdateTask(
    private val viewModel: ElneTiaViewModel,
    private val albums: ArrayList<AlbumModel>,
) {
    fun run() {
        val st = viewModel.state
        st.updateAllAlbums(albums)
        val name = st.currentAlbum.value.name
        if (name.isNotEmpty()) {
            albums.firstOrNull { it.name == name }?.let { st.updateCurrentAlbum(it) }
        } else {
            albums.firstOrNull()?.let { st.updateCurrentAlbum(it) }
        }
    }
}
