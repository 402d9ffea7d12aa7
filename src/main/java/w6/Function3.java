/*
 * Function interface taking three Object arguments and returning Object.
 */
package w6;

public interface Function3 extends kotlin.Function<Object> {
   Object invoke(Object arg1, Object arg2, Object arg3);
}
