/*
 * Public class with no fields or methods beyond its default constructor.
 */
package app.tokens;

public class Placeholder {
}
