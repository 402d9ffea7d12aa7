/*
 * Wraps key material stored as an untyped object, with no checks.
 */
package aead

class SecretKeyBytes(@JvmField val material: Any)
