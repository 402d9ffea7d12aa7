/*
 * Empty final class; instances carry no state.
 */
package codec;

public final class Config {
}
