/*
 * Stateless class with one shared DEFAULT instance.
 */
package codec;

public final class StandardCodec {
    public static final StandardCodec DEFAULT = new StandardCodec();
}
