/*
 * Holds two byte sizes, one named for an IV and one for a tag, without validation.
 */
package aead

class AbstractElement(@JvmField val ivSizeBytes: Int, @JvmField val tagSizeBytes: Int)
