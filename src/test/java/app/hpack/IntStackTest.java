/*
 * Checks IntStack in three uses: as a settings array, as a growable stack, and as an array of int
 * triples sorted in place.
 */
package app.hpack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class IntStackTest
{
    @Test
    public void settingsSlotSevenDefaultsUntilSet()
    {
        IntStack settings = new IntStack(1, false);
        assertEquals(0xFFFF, settings.peekLast());
        settings.setAt(7, 16384);
        assertEquals(16384, settings.peekLast());
        settings.setAt(12, 1);
        // A size of 1 << 7 after setting slots 7 and 12 shows that the size here is not the count
        // of slots set.
        assertEquals(1 << 7, settings.getSize());
    }

    @Test
    public void pushPopGrowsPastCapacity()
    {
        IntStack stack = new IntStack(2);
        assertEquals(-1, stack.peekOrDefault(-1));
        // Nine values are pushed into a starting capacity of 2, so the stack must grow; after two
        // pops, 7 remain.
        for (int i = 0; i < 5; i++) {
            stack.push(i);
        }
        stack.pushQuad(5, 6, 7, 8);
        assertEquals(8, stack.peekOrDefault(-1));
        assertEquals(8, stack.pop());
        assertEquals(7, stack.pop());
        assertEquals(7, stack.getSize());
    }

    @Test
    public void triplesSortByFirstThenSecond()
    {
        IntStack stack = new IntStack(3);
        stack.pushTriple(5, 1, 0);
        stack.pushTriple(2, 9, 0);
        stack.pushTriple(5, 0, 0);
        stack.pushTriple(1, 4, 1);
        stack.sortRange(0, stack.getSize() - 3);
        assertArrayEquals(new int[] { 2, 5, 1, 2, 9, 0, 5, 0, 0, 5, 1, 0 }, Arrays.copyOf(stack.getElements(), 12));
    }
}
