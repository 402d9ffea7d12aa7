/*
 * Declares a public interface with no methods or constants.
 */
package app.services;

public interface ServiceProvider {
}
