/*
 * Function interface taking no arguments and returning Object.
 */
package w6;

public interface Function0 extends kotlin.Function<Object> {
   Object invoke();
}
