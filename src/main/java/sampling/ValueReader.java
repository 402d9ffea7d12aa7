/*
 * Int accessors for NibbleReader and NodeCursor; readNext may consume input on each call.
 */
package sampling;

public interface ValueReader
{
  public abstract int readFirst();
  
  public abstract int readNext();
  
  public abstract int readSecond();
}
