/*
 * Token subclass that passes all three values unchanged to Token.
 */
package app.tokens;

public class TypedToken extends Token {
    public TypedToken(String name, String alias, int kind) {
        super(name, alias, kind);
    }
}
