/*
 * Single shared instance holding a mutable map from strings to Tink parameters.
 */
package app.keystore

import app.keyset.Key2

class KeyRegistry {
    val keys = HashMap<String, Key2>()

    companion object {
        @JvmField val instance = KeyRegistry()
    }
}
