/*
 * Checks by reflection that every public field of StyleAttrs is a strictly ascending int table,
 * and that EmptyStyleableAttrs holds none.
 */
package s3;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import s2.EmptyStyleableAttrs;

public class StyleAttrsTest {

    // obtainStyledAttributes binary-searches a styleable table, so each one must be sorted.
    @Test
    public void everyTableIsSortedForObtainStyledAttributes() throws Exception {
        assertTrue(EmptyStyleableAttrs.attrIds.length == 0);
        for (Field field : StyleAttrs.class.getFields()) {
            // get(null) means every public field must be a static int[]; any other field makes
            // this line throw.
            int[] ids = (int[]) field.get(null);
            for (int i = 1; i < ids.length; i++) {
                assertTrue(field.getName(), ids[i - 1] < ids[i]);
            }
        }
    }
}
