/*
 * Base class that fixes an integer kind at construction.
 */
package app.compose.state;

public abstract class BaseHolder {
   public final int kind;

   public BaseHolder(int kind) {
	  this.kind = kind;
   }
}
