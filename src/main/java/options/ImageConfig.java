/*
 * Holds one immutable long id fixed at construction.
 */
package options;

public final class ImageConfig {
    public final long id;

    public ImageConfig(long id) {
        this.id = id;
    }
}
