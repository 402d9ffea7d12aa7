/*
 * Checks that CountingSource counts the bytes read through it and, on close, reports to its
 * StreamOwner exactly once with the byte count and any read failure. Each report is stored as the
 * four values the owner's callback receives.
 */
package app.hpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import org.junit.Test;

public class CountingSourceTest
{
    private final List<Object[]> reports = new ArrayList<>();
    private final StreamOwner owner = new StreamOwner((noNewStreams, from, bytesRead, failure) ->
        reports.add(new Object[] { noNewStreams, from, bytesRead, failure }));

    @Test
    public void countsBytesAndReportsTheEndOnceOnClose() throws IOException
    {
        CountingSource source = new CountingSource(owner, new Buffer().writeUtf8("header block"));
        assertEquals("header block", Okio.buffer(source).readUtf8());
        assertEquals(12L, source.getBytesRead());
        source.close();
        // The second close must add no report.
        source.close();
        assertEquals(1, reports.size());
        // Report fields in order are the noNewStreams flag, the owner, the byte count and the
        // failure.
        assertEquals(false, reports.get(0)[0]);
        assertSame(owner, reports.get(0)[1]);
        assertEquals(12L, reports.get(0)[2]);
        assertEquals(null, reports.get(0)[3]);
    }

    @Test
    public void reportsAReadFailureWithItsError() throws IOException
    {
        IOException broken = new IOException("reset");
        CountingSource source = new CountingSource(owner, new ForwardingSource(new Buffer()) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException
            {
                throw broken;
            }
        });
        // The failing read rethrows the delegate's exception, and the later close reports that
        // same instance as the failure.
        assertThrows(IOException.class, () -> source.read(new Buffer(), 8L));
        source.close();
        assertEquals(1, reports.size());
        assertSame(broken, reports.get(0)[3]);
    }
}
