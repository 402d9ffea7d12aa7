/*
 * Lists four cipher output variants: TINK, CRUNCHY, LEGACY and NO_PREFIX.
 */
package mac

enum class CipherVariant {
    TINK,
    CRUNCHY,
    LEGACY,
    NO_PREFIX,
}
