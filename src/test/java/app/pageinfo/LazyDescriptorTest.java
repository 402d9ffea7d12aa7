/*
 * Checks that a lazy descriptor built from the Kotlin class of String prints as that class
 * followed by ")", and that asking it for a descriptor throws IllegalArgumentException.
 */
package app.pageinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import org.junit.Test;

public class LazyDescriptorTest {
    @Test
    public void namesItsClassAndRefusesToBuildADescriptorUnderTheHiddenName() {
        KClass<?> source = JvmClassMappingKt.getKotlinClass(String.class);
        LazyDescriptor descriptor = new LazyDescriptor(source);
        assertEquals(source + ")", descriptor.toString());
        assertThrows(IllegalArgumentException.class, descriptor::getDescriptor);
    }
}
