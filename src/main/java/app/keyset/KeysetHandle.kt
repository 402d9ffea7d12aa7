/*
 * Wraps one Tink Parameters value.
 */
package app.keyset

class KeysetHandle(val parameters: Key2)
