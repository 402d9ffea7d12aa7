/*
 * Supplies the value a ProvidedValue registers, given that holder and its current value.
 */
package compose.state;

public interface ValueCheck {
    Object check(ProvidedValue holder, Object value);
}
