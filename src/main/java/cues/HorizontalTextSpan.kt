/*
 * Declares an empty class with no state, so its instances differ only by identity.
 */
package cues

class HorizontalTextSpan
