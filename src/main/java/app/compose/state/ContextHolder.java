/*
 * Extends BaseHolder; the constructor passes 0 upward and does not keep its value argument.
 */
package app.compose.state;

public final class ContextHolder extends BaseHolder {
   public ContextHolder(Object value) {
	  super(0);
   }
}
