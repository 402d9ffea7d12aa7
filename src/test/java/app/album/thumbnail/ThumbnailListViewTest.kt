/*
 * Builds a ThumbnailListView with two items, the second selected, and lays it out at 1080×400 so
 * its children are bound. It then checks how selection is drawn and where taps go. The unselected
 * cell has no background and no left padding, while the selected one shows its selection container
 * and is padded. Tapping a cell opens it, and tapping the selection container of the selected cell
 * asks to delete it.
 */
package app.album.thumbnail

import android.net.Uri
import android.view.View
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.SelectedMediaItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import thumbnail.ThumbnailListListener

@RunWith(RobolectricTestRunner::class)
class ThumbnailListViewTest {
    private val clicks = mutableListOf<String>()
    private val listener = object : ThumbnailListListener {
        override fun onThumbnailClick(media: AlbumMediaModel) {
            clicks.add("open " + media.id)
        }

        override fun onDeleteClick(media: AlbumMediaModel) {
            clicks.add("delete " + media.id)
        }
    }

    @Test
    fun selectedThumbnailIsFramedAndTapsReachTheListener() {
        val list = ThumbnailListView(RuntimeEnvironment.getApplication(), true, listener)
        val items = listOf("1", "2").map { SelectedMediaItem(AlbumMediaModel(it, Uri.parse("content://media/$it"))) }
        list.thumbnailAdapter.items = items
        list.thumbnailAdapter.selectedId = "2"
        // Children only exist after measure and layout, so both calls are needed before
        // getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 400)

        val first = list.getChildViewHolder(list.getChildAt(0)) as ThumbnailViewHolder
        val second = list.getChildViewHolder(list.getChildAt(1)) as ThumbnailViewHolder
        assertNull(first.itemView.background)
        assertEquals(View.VISIBLE, second.selectionContainer!!.visibility)
        assertEquals(0, first.itemView.paddingLeft)
        // Padding is what frames the selected cell, and the test checks only that it is positive.
        assertEquals(true, second.itemView.paddingLeft > 0)

        first.itemView.performClick()
        second.selectionContainer!!.performClick()
        assertEquals(listOf("open 1", "delete 2"), clicks)
    }
}
