/*
 * Marker interface that adds no members to kotlin.Function with an Object result.
 */
package w6;

public interface d_2 extends kotlin.Function<Object> {
}
