/*
 * Registers MediaStoreProvider as the MediaStore authority and loads rows through
 * MediaCursorLoader, which runBlocking runs to completion. Each inserted row carries one number
 * that every column of the row reads back, so that value serves as size, date and album name
 * alike. The test checks that images and videos merge into one list, newest first, and that a row
 * with size 0 is left out. It also checks that the two flags pick which collections are read.
 */
package album.compress;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import host.MediaStoreProvider;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MediaCursorLoaderTest {
    AlbumMediaQuery query;

    @Before
    public void setUp() {
        // The provider's rows live in a static list, so it is emptied before each test to keep
        // earlier inserts out.
        MediaStoreProvider.items.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        query = new AlbumMediaQuery(RuntimeEnvironment.getApplication());
    }

    // The column names are hidden (""), so every projected column reads the item's value under "".
    void insert(Uri collection, int value) {
        ContentValues values = new ContentValues();
        values.put("", value);
        RuntimeEnvironment.getApplication().getContentResolver().insert(collection, values);
    }

    @SuppressWarnings("unchecked")
    List<AlbumMediaModel> load(boolean images, boolean videos) throws InterruptedException {
        // MediaCursorLoader is passed as the coroutine body, so runBlocking returns whatever it
        // produces, and the raw result is cast to the list.
        return (List<AlbumMediaModel>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                new MediaCursorLoader(images, query, -1, videos, null));
    }

    @Test
    public void imagesAndVideosMergeNewestFirstAndSkipEmptySizes() throws InterruptedException {
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 5);
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 9);
        // Value 0 gives a size of 0, so this image is dropped.
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 0);

        List<AlbumMediaModel> all = load(true, true);
        assertEquals(2, all.size());
        // The video's value 9 is newer than the image's 5, so the video comes first.
        AlbumMediaModel video = all.get(0);
        assertEquals(ElneTiaMediaType.VIDEO, video.getType());
        assertEquals("10000000009", video.getId());
        assertEquals(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "9"), video.getUri());
        assertEquals(9L, video.getSize());
        assertEquals("9", video.getAlbumName());
        AlbumMediaModel image = all.get(1);
        // Every title starts with the hidden live-photo prefix "", so images read as live photos.
        assertEquals(ElneTiaMediaType.LIVE_PHOTO, image.getType());
        assertEquals("5", image.getId());
        assertEquals(5L, image.getDateModified());

        assertEquals(1, load(true, false).size());
        assertEquals(ElneTiaMediaType.VIDEO, load(false, true).get(0).getType());
    }
}
