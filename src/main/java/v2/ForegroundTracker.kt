/*
 * Holds a plain mutable foreground flag that starts false.
 */
package v2

class ForegroundTracker {
    var isForeground: Boolean = false
}
