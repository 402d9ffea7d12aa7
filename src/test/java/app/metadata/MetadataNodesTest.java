/*
 * Checks three small metadata helpers: tag lookup in a tree of directory and data nodes, the range
 * check on geographic points, and the joining of a dead key with the following character.
 */
package app.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import androidx.media3.common.util.ParsableByteArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MetadataNodesTest {
    @Test
    public void directoryFindsItsLeavesAndChildrenByTag() {
        int moov = 0x6d6f6f76;
        int trak = 0x7472616b;
        int tkhd = 0x746b6864;
        DirectoryNode root = new DirectoryNode(moov, 100);
        DirectoryNode track = new DirectoryNode(trak, 108);
        DataNode header = new DataNode(tkhd, new ParsableByteArray(new byte[] {1, 2}));
        // The lookups search only a node's own lists: the header is a leaf of track, not of root,
        // so root.findLeaf must return null.
        root.children.add(track);
        track.leaves.add(header);
        assertSame(track, root.findChild(trak));
        assertSame(header, track.findLeaf(tkhd));
        assertNull(root.findLeaf(tkhd));
        // tagToString renders the four tag bytes as characters, so the trak tag comes back as
        // "trak".
        assertEquals("trak", Node.tagToString(track.tag));
    }

    @Test
    public void geoPointRefusesOutOfRangeCoordinates() {
        // Points compare by value, and a first coordinate of 91 must be refused with
        // IllegalArgumentException.
        assertEquals(new GeoPoint(45.5f, -120f), new GeoPoint(45.5f, -120f));
        try {
            new GeoPoint(91f, 0f);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void deadKeyCombinesWithNextCharacter() {
        DeadKeyCombiner combiner = new DeadKeyCombiner();
        // The high bit marks the acute accent as a pending dead key; the next 'e' joins it into é,
        // and the accent is then used up, so a second 'e' passes through unchanged.
        combiner.combine(0x80000000 | '\u00b4');
        assertEquals('\u00e9', (char) combiner.combine('e'));
        assertEquals('e', (char) combiner.combine('e'));
    }
}
