/*
 * Lists four MAC output variants: TINK, CRUNCHY, LEGACY and NO_PREFIX.
 */
package mac

enum class MacVariant {
    TINK,
    CRUNCHY,
    LEGACY,
    NO_PREFIX,
}
