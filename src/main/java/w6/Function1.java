/*
 * Function interface taking one Object argument and returning Object.
 */
package w6;

public interface Function1 extends kotlin.Function<Object> {
   Object invoke(Object arg);
}
