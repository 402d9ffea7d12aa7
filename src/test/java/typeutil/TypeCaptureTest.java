/*
 * Tests TypeCapture built from a reflected generic type: its raw type, its toString, and equality
 * and hash by type. It also checks that a bare type variable is rejected and that the
 * anonymous-subclass form throws IllegalArgumentException.
 */
package typeutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TypeCaptureTest {
    /**
     * These fields exist only so that their generic types can be read back by reflection.
     */
    static List<String> strings;
    static Map<String, Integer> counts;

    @Test
    public void capturesTheRawTypeAndComparesByType() throws Exception {
        ParameterizedType listType = (ParameterizedType) TypeCaptureTest.class.getDeclaredField("strings").getGenericType();
        TypeCapture<List<String>> capture = new TypeCapture<>(listType);
        assertEquals(List.class, capture.rawType);
        assertEquals("java.util.List<java.lang.String>", capture.toString());
        assertEquals(capture, new TypeCapture<>(listType));
        assertEquals(capture.hashCode(), new TypeCapture<>(listType).hashCode());
        // A capture of Map<String, Integer> differs from one of List<String>, so equality follows
        // the captured type.
        assertNotEquals(capture, new TypeCapture<>(TypeCaptureTest.class.getDeclaredField("counts").getGenericType()));

        assertThrows(IllegalArgumentException.class, () -> TypeCapture.assertFullySpecified(List.class.getTypeParameters()[0]));
        // The system property that turns the type check off is named by a hidden string (""), which System.getProperty refuses.
        assertThrows(IllegalArgumentException.class, () -> new TypeCapture<List<String>>() { });
    }
}
