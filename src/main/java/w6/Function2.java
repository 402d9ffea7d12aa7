/*
 * Function interface taking two Object arguments and returning Object.
 */
package w6;

public interface Function2 extends kotlin.Function<Object> {
   Object invoke(Object arg1, Object arg2);
}
