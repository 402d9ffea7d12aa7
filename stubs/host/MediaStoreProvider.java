// Stand-in for Android's MediaStore provider, which Robolectric lacks: keeps each inserted item as a file
// with the values it was given, and prints where it is.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    public static final class Item {
        public final Uri collection;
        public final ContentValues values;
        public final File file;

        Item(Uri collection, ContentValues values, File file) {
            this.collection = collection;
            this.values = values;
            this.file = file;
        }
    }

    public static final Map<Uri, Item> items = new LinkedHashMap<>();
    private static long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        File directory = new File(getContext().getFilesDir().getParentFile(), "mediastore");
        directory.mkdirs();
        long id = nextId++;
        Uri itemUri = ContentUris.withAppendedId(uri, id);
        Item item = new Item(uri, new ContentValues(values), new File(directory, String.valueOf(id)));
        items.put(itemUri, item);
        System.out.println("mediastore: " + itemUri + " -> " + item.file + " " + values);
        return itemUri;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Item item = items.get(uri);
        if (item == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(item.file, ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
    }

    /**
     * selection and selectionArgs are ignored in this stub, so an item is matched only by its
     * exact URI, unlike Android's MediaStore, which applies the selection.
     */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Item item = items.get(uri);
        if (item == null) {
            return 0;
        }
        item.values.putAll(values);
        System.out.println("mediastore: " + uri + " " + item.values + " (" + item.file.length() + " bytes)");
        return 1;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        Item item = items.remove(uri);
        if (item == null) {
            return 0;
        }
        item.file.delete();
        System.out.println("mediastore: " + uri + " deleted");
        return 1;
    }

    /**
     * Unlike Android's MediaStore, which applies selection, selectionArgs and sortOrder, this stub
     * ignores all three and returns every item whose own URI or collection URI equals the given
     * one, in insertion order; a null projection gives only the _data column, where MediaStore
     * would give all columns.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Item> matching = new ArrayList<>();
        for (Map.Entry<Uri, Item> entry : items.entrySet()) {
            if (entry.getKey().equals(uri) || entry.getValue().collection.equals(uri)) {
                matching.add(entry.getValue());
            }
        }
        String[] columns = projection != null ? projection : new String[] {"_data"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Item item : matching) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = "_data".equals(columns[i]) ? item.file.getPath() : item.values.get(columns[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
