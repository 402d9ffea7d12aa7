/*
 * Maps a list position to a long date value given by the implementer.
 */
package elnetia.grid;

public interface DateProvider {
    long getDateForPosition(int position);
}
