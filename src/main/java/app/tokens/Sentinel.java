/*
 * Empty public class; instances differ only by identity.
 */
package app.tokens;

public class Sentinel {
}
