/*
 * Drives the album picker end to end under Robolectric through a Console host. A call on the
 * plugin's channel starts ElneTiaHostActivity, and the tests then exercise its grid, album
 * switcher, preview, editor, and Done, Cancel and back paths with taps and touch events. Before
 * each test, start fills the media store with four images and one video. Each test then opens the
 * picker with open and polls the main looper with waitFor until the grid has bound its rows.
 * Replies sent back over the channel are read from console.lastReply, and picker state is read
 * through the store of the ElneTiaView found in the view tree.
 */
package io.trtc.tuikit.atomicx.elnetia

import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import albumview.OverlayLayout
import app.album.thumbnail.ZoomImageView
import androidx.recyclerview.widget.RecyclerView
import elnetia.grid.MediaGridAdapter
import elnetia.grid.MediaViewHolder
import host.Console
import host.MediaStoreProvider
import app.elnetia.edit.EditToolBar
import app.elnetia.edit.TopBar
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaGridView
import io.trtc.tuikit.albumpickercore.api.ImageEditView
import io.trtc.tuikit.atomicx.elnetia.view.likewechat.WeChatElneTiaPreviewView
import io.trtc.tuikit.atomicx.elnetia.view.likewechat.WeChatPreviewHeaderView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AtomicElneTiaPluginTest {
    lateinit var console: Console
    /**
     * Holds the index of the channel owned by AtomicElneTiaPlugin. If no channel matches,
     * indexOfFirst leaves it at -1.
     */
    var channel = 0

    @Before
    fun start() {
        // Clearing the provider's items first keeps rows inserted by an earlier test out of this
        // test's grid.
        MediaStoreProvider.items.clear()
        console = Console(System.out)
        console.start()
        channel = console.engine().dartExecutor.channels.indexOfFirst { it.owner is AtomicElneTiaPlugin }
        // Every column of an item reads its one value (the column names are hidden), so it is also its album's name.
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 5)
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 6)
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7)
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 8)
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 9)
    }

    /**
     * Adds a row carrying value to the given collection. It then writes a PNG of width by height
     * pixels (60 by 40 unless given) to the row's output stream, so the item has content that can
     * be decoded.
     */
    fun insert(collection: Uri, value: Int, width: Int = 60, height: Int = 40) {
        val resolver = console.application().contentResolver
        val uri = resolver.insert(collection, ContentValues().apply { put("", value) })!!
        resolver.openOutputStream(uri)!!.use {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    // An item is read by its id column, which reads the item's one value: these get their own row ids as values,
    // past the values above (rows of a collection the picker doesn't read take up the ids between).
    fun insertReadable(vararg sizes: Pair<Int, Int>): List<String> {
        val resolver = console.application().contentResolver
        var id = 0L
        // Inserts empty audio rows until a returned id is at least 10, and the loop runs at least
        // once because id starts at 0. For example, if the first insert returns 10, a single size
        // is inserted as an image with value 11 and "11" is returned.
        while (id < 10) id = ContentUris.parseId(resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentValues())!!)
        // The returned ids are strings in the same order as sizes, which is how callers tell the
        // items apart.
        return sizes.mapIndexed { i, (width, height) ->
            insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id.toInt() + 1 + i, width, height)
            (id + 1 + i).toString()
        }
    }

    // Every key of the config map is hidden, so one value (3) sets the counts and limits alike.
    fun open(): ElneTiaHostActivity {
        // The plugin answers the call by starting an activity. The Intent it started is taken from
        // the shadow application and launched for real, so the host activity sees whatever extras
        // the plugin put on it.
        console.call(channel, "", mapOf("" to 3))
        val started = shadowOf(console.application()).nextStartedActivity
        console.launch(ElneTiaHostActivity::class.java, started)
        return console.current() as ElneTiaHostActivity
    }

    /**
     * Tries up to 3000 times, idling the main looper on each try and sleeping 10 ms between tries.
     * Background loading therefore gets about 30 seconds before the test fails with "timed out",
     * and the method returns as soon as check is true.
     */
    fun waitFor(check: () -> Boolean) {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /**
     * Requiring the ElneTiaMediaGridView as the direct parent tells the media grid apart from the
     * album switcher's RecyclerView.
     */
    fun grid(activity: ElneTiaHostActivity): RecyclerView =
        find(activity.window.decorView) { it is RecyclerView && it.parent is ElneTiaMediaGridView } as RecyclerView

    /**
     * Searches depth first in pre-order, so a matching parent is returned before any of its
     * children. The result is null when nothing in the tree matches.
     */
    fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                find(view.getChildAt(i), match)?.let { return it }
            }
        }
        return null
    }

    /**
     * Only attached children are listed, so the indexes follow the order of child views rather
     * than the whole adapter.
     */
    fun holders(grid: RecyclerView): List<MediaViewHolder> =
        (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) as MediaViewHolder }

    @Test
    fun openingShowsTheCurrentAlbumsGridAndWithoutAConfigItFinishes() {
        val activity = open()
        val grid = grid(activity)
        waitFor { grid.childCount == 5 }
        assertEquals(5, (grid.adapter as MediaGridAdapter).itemCount)
        // The span count of 3 comes from the single config value that open sends.
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)

        console.execute("tap Cancel")
        assertEquals("reply: []", console.lastReply)
        assertTrue(console.current() !is ElneTiaHostActivity)
        // An Intent with no extras carries no config, so the activity does not stay current.
        console.launch(ElneTiaHostActivity::class.java, Intent())
        assertTrue(console.current() !is ElneTiaHostActivity)
    }

    @Test
    @Config(qualifiers = "h600dp") // every album's row fits above the bottom bar
    fun theAlbumSwitcherListsTheAlbumsAndSwitchingFillsTheGrid() {
        val activity = open()
        val grid = grid(activity)
        waitFor { grid.childCount == 5 }
        console.execute("tap All")
        // Once the switcher is open, its list is the only RecyclerView in the tree other than the
        // grid.
        val rows = find(activity.window.decorView) { it is RecyclerView && it !== grid } as RecyclerView
        waitFor { rows.childCount > 0 }
        val texts = mutableListOf<String>()
        // The predicate records every TextView's text and always returns false, so find walks the
        // whole list instead of stopping at the first match.
        find(rows) { if (it is TextView) texts.add(it.text.toString()); false }
        // The built-in albums' names are hidden too; the whole library (5 items) comes first, the video's own album last.
        assertEquals(listOf("5", "9", "1"), listOf(texts[1], texts[texts.size - 2], texts.last()))

        // Tapping the video's album leaves one item in the grid, and that item's id is checked
        // exactly as the adapter holds it.
        console.execute("tap 9")
        waitFor { grid.childCount == 1 }
        assertEquals("10000000009", (grid.adapter as MediaGridAdapter).mediaList[0].id)
    }

    @Test
    fun tappingItemsSelectsThemInOrderUpToTheMaxCount() {
        val activity = open()
        val grid = grid(activity)
        waitFor { grid.childCount == 5 }
        val items = holders(grid)
        // The config allows three selections, so the fourth click gets no badge number.
        for (i in 0 until 4) {
            items[i].dimOverlay.performClick()
            // Idling after each click lets posted badge updates run before the next item is
            // clicked.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("1", "2", "3", ""), items.map { it.badgeText.text.toString() }.take(4))
        assertEquals(View.VISIBLE, items[2].selectionBadge.visibility)

        // Deselecting the first item renumbers the rest, so the badges go from 1, 2, 3 to blank,
        // 1, 2.
        items[0].dimOverlay.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("", "1", "2"), items.map { it.badgeText.text.toString() }.take(3))
    }

    @Test
    fun tappingAnItemOpensTheWeChatPreviewWhereItsHeaderSelectsTheShownItem() {
        val activity = open()
        val grid = grid(activity)
        waitFor { grid.childCount == 5 }
        val preview = find(activity.window.decorView) { it is WeChatElneTiaPreviewView } as WeChatElneTiaPreviewView
        assertEquals(View.GONE, preview.visibility)

        // Clicking the item view itself, not its dim overlay, opens the preview instead of
        // toggling selection.
        holders(grid)[1].itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, preview.visibility)
        val header = find(preview) { it is WeChatPreviewHeaderView } as WeChatPreviewHeaderView
        header.selectionText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1", header.selectionText.text.toString())
        // Selecting from the header also gives the item's grid badge the number 1, so the preview
        // and the grid share one selection.
        assertEquals("1", holders(grid)[1].badgeText.text.toString())
    }

    @Test
    fun aSingleTapOnAnImagePageTogglesThePreviewsBarsAndADoubleTapDoesNot() {
        val activity = open()
        val grid = grid(activity)
        waitFor { grid.childCount == 5 }
        holders(grid)[1].itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val preview = find(activity.window.decorView) { it is WeChatElneTiaPreviewView } as WeChatElneTiaPreviewView
        val header = find(preview) { it is WeChatPreviewHeaderView }!!
        val page = find(preview) { it is ZoomImageView }!!
        // Sends alternating DOWN and UP events at point (10, 10), all using the first time as the
        // down time. It then advances the looper 500 ms so any delayed callback the page posted
        // for the taps runs before the header is checked.
        fun touch(vararg times: Long) {
            times.forEachIndexed { i, time ->
                val action = if (i % 2 == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_UP
                page.dispatchTouchEvent(MotionEvent.obtain(times[0], time, action, 10f, 10f, 0))
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }

        // A lone tap at 1000 ms hides the header. The double tap at 2000 ms leaves it hidden, and
        // a later lone tap at 3000 ms shows it again.
        touch(1000L, 1050L)
        assertEquals(View.GONE, header.visibility)
        // The second DOWN comes 100 ms after the first UP, so these four events make one double
        // tap rather than two single taps.
        touch(2000L, 2050L, 2150L, 2200L)
        assertEquals(View.GONE, header.visibility)
        touch(3000L, 3050L)
        assertEquals(View.VISIBLE, header.visibility)
    }

    @Test
    fun theEditButtonOpensTheEditorWhoseDoneReplacesTheItemInTheStoresLists() {
        // This item's id points at a real file, so the grid holds six items and editing has an
        // image to open.
        insertReadable(60 to 40)
        val activity = open()
        val grid = grid(activity)
        waitFor { grid.childCount == 6 }
        // Selecting the item before previewing it puts it in selectedMedias, whose single entry is
        // checked after each editor session.
        holders(grid)[0].dimOverlay.performClick()
        holders(grid)[0].itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val preview = find(activity.window.decorView) { it is WeChatElneTiaPreviewView } as WeChatElneTiaPreviewView
        val store = (find(activity.window.decorView) { it is ElneTiaView } as ElneTiaView).store!!
        val media = store.getState().currentPreviewMedia.value!!

        // The picker's own Cancel and the preview's Done come first by text, so the editor's bars are tapped in place.
        console.execute("tap Edit")
        waitFor { find(preview) { it is ImageEditView } != null }
        val editor = find(preview) { it is ImageEditView } as ImageEditView
        (find(editor) { it is TopBar } as TopBar).getChildAt(0).performClick()
        waitFor { !preview.isEditViewVisible() }
        assertEquals(media.uri, store.getState().selectedMedias.value.single().media.uri)
        assertEquals(null, store.getState().currentPreviewMedia.value!!.editedBitmap)

        console.execute("tap Edit")
        waitFor { find(preview) { it is ImageEditView } != null }
        // The tool bar's first child saves the edit, and the edited media then points at a new
        // file through Uri.fromFile.
        val done = (find(preview) { it is EditToolBar } as EditToolBar).getChildAt(0)
        done.performClick()
        waitFor { !preview.isEditViewVisible() }
        val edited = store.getState().currentPreviewMedia.value!!
        assertTrue(File(edited.mediaPath!!).exists())
        assertEquals(Uri.fromFile(File(edited.mediaPath!!)), edited.uri)
        // The saved uri must replace the old one in the selection, the preview list and the
        // current album, each matched by the unchanged id.
        assertEquals(edited.uri, store.getState().selectedMedias.value.single().media.uri)
        assertEquals(edited.uri, store.getState().previewMedias.value.single { it.id == media.id }.uri)
        assertEquals(edited.uri, store.getState().currentAlbum.value.mediaModels.single { it.id == media.id }.uri)
    }

    @Test
    fun doneProcessesTheSelectedItemsAndRepliesTheirPathsOnceSomethingIsSelected() {
        val (big, small) = insertReadable(1620 to 1200, 60 to 40)
        val activity = open()
        val grid = grid(activity)
        waitFor { grid.childCount == 7 }
        // item relies on holder order matching adapter order, which holds while all seven items
        // are attached.
        val ids = (grid.adapter as MediaGridAdapter).mediaList.map { it.id }
        fun item(id: String) = holders(grid)[ids.indexOf(id)]
        console.execute("tap Done")
        // A second of idling gives any reply time to arrive. The null reply shows that Done does
        // nothing while nothing is selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(null, console.lastReply)

        // Item "5" has no file behind its id: it is processed in turn and comes back without a path.
        listOf(big, "5", small).forEach { item(it).dimOverlay.performClick() }
        // The preview is opened on the big item so that its own Done button can be tapped.
        item(big).itemView.performClick()
        val preview = find(activity.window.decorView) { it is WeChatElneTiaPreviewView }!!
        find(preview) { it is TextView && it.text == "Done" }!!.performClick()
        waitFor { console.lastReply != null }
        val store = (find(activity.window.decorView) { it is ElneTiaView } as ElneTiaView).store!!
        // selectedMedias keeps the tap order, so the paths line up as big, "5", small.
        val paths = store.getState().selectedMedias.value.map { it.media.mediaPath }
        assertEquals("reply: " + Console.format(paths), console.lastReply)
        assertEquals(null, paths[1])
        // The big image is 1620 by 1200. Scaling its short side from 1200 to 1080 is a factor of
        // 0.9, which gives 1458 by 1080.
        val sizes = listOf(paths[0], paths[2]).map { path ->
            assertTrue(path!!.startsWith(console.application().cacheDir.path))
            val bytes = File(path).readBytes()
            // FF D8 is the JPEG start-of-image marker, so each output is written as JPEG even
            // though its source was a PNG.
            assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), bytes.take(2))
            // inJustDecodeBounds fills in only the width and height, without decoding pixels.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
            bounds.outWidth to bounds.outHeight
        }
        // STANDARD asks a short side of 1080; a smaller image keeps its size.
        assertEquals(listOf(1458 to 1080, 60 to 40), sizes)
        // After settling, the host activity is no longer current, so a successful Done also closes
        // the picker.
        console.settle()
        assertTrue(console.current() !is ElneTiaHostActivity)
    }

    @Test
    fun backClosesTheAlbumPanelThenThePreviewAndThenCancelsWithNothingChosen() {
        val activity = open()
        val grid = grid(activity)
        waitFor { grid.childCount == 5 }
        console.execute("tap All")
        // A second of idling lets the panel finish fading before its alpha is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val panel = find(activity.window.decorView) { it is OverlayLayout }!!
        assertEquals(1f, panel.alpha)
        console.execute("back")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0f, panel.alpha)

        holders(grid)[1].itemView.performClick()
        val preview = find(activity.window.decorView) { it is WeChatElneTiaPreviewView }!!
        // This back only closes the preview, so no reply has been sent yet.
        console.execute("back")
        assertEquals(View.GONE, preview.visibility)
        assertEquals(null, console.lastReply)

        // With nothing else open, back cancels, replying an empty list and closing the picker.
        console.execute("back")
        assertEquals("reply: []", console.lastReply)
        assertTrue(console.current() !is ElneTiaHostActivity)
    }
}
