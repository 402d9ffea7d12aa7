/*
 * Describes a cipher key's size in bytes, its variant, and whether keys need an ID.
 */
package mac

interface CipherParameters {
    val keySizeBytes: Int
    val variant: CipherVariant

    fun hasIdRequirement(): Boolean
}
