/*
 * Checked exception that carries only a message, with no cause.
 */
package app.error;

public final class DecodeException extends Exception {
   private static final long serialVersionUID = 1L;

   public DecodeException(final String message) {
      super(message);
   }
}
