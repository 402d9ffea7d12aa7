/*
 * Declares an empty final class with no fields or methods.
 */
package java8.util.concurrent;

public final class D_2
{
}
