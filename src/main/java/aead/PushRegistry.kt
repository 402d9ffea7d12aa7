/*
 * Holds an IV size, a hash type name and a tag size exactly as passed.
 */
package aead

class PushRegistry(@JvmField val ivSizeBytes: Int, @JvmField val hashType: String, @JvmField val tagSizeBytes: Int)
