/*
 * Checks HpackReader against hex-encoded header blocks, one block per read call. Every call shares
 * one reader, so its dynamic table carries over from block to block. A second test expects three
 * malformed blocks to throw IOException.
 */
package app.hpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.Buffer;
import okio.ByteString;

import org.junit.Test;

public class HpackReaderTest
{
    private final Buffer input = new Buffer();
    private final HpackReader reader = new HpackReader(input);

    /**
     * Appends the block to the shared input, clears the previous header list, and formats each
     * decoded entry as name: value.
     */
    private List<String> read(String hex) throws IOException
    {
        input.write(ByteString.decodeHex(hex));
        reader.getHeaders().clear();
        reader.readHeaders();
        List<String> fields = new ArrayList<>();
        for (HeaderEntry entry : reader.getHeaders()) {
            fields.add(entry.bytes.utf8() + ": " + entry.value.utf8());
        }
        return fields;
    }

    @Test
    public void decodesRequestsThroughTheDynamicTable() throws IOException
    {
        assertEquals(List.of(":method: GET", ":scheme: http", ":path: /", ":authority: www.example.com"),
            read("828684418cf1e3c2e5f23a6ba0ab90f4ff"));
        // 57 is the table size after the first block; the second block adds 53, for 110.
        assertEquals(57, reader.getDynamicSize());
        assertEquals(List.of(":method: GET", ":scheme: http", ":path: /", ":authority: www.example.com", "cache-control: no-cache"),
            read("828684be5886a8eb10649cbf"));
        assertEquals(110, reader.getDynamicSize());
        // This block decodes to no headers but empties the dynamic table.
        assertEquals(List.of(), read("20"));
        assertEquals(0, reader.getEntryCount());
        // The header decoded from this block leaves the table empty, so it is not stored there.
        assertEquals(List.of(":path: /sample/path"), read("040c2f73616d706c652f70617468"));
        assertEquals(0, reader.getEntryCount());
    }

    @Test
    public void refusesIndexZeroAnEmptyDynamicSlotAndAnOversizedTable()
    {
        assertThrows(IOException.class, () -> read("80"));
        assertThrows(IOException.class, () -> read("be"));
        assertThrows(IOException.class, () -> read("3fe21f"));
    }
}
