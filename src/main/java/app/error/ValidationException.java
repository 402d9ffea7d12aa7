/*
 * Checked exception that carries only a message, with no cause.
 */
package app.error;

public final class ValidationException extends Exception {
   private static final long serialVersionUID = 1L;

   public ValidationException(final String message) {
      super(message);
   }
}
