/*
 * Names Tink's AesCtrJceCipher in this package.
 */
package subtle

typealias CtrCipher = com.google.crypto.tink.subtle.AesCtrJceCipher
