/*
 * Immutable token with a name, an alias and an int kind, each set once by the constructor.
 */
package app.tokens;

public class Token {
    public final String name;
    public final String alias;
    public final int kind;

    public Token(String name, String alias, int kind) {
        this.name = name;
        this.alias = alias;
        this.kind = kind;
    }
}
