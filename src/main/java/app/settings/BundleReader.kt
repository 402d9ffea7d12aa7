/*
 * Exposes a Bundle together with a string key.
 */
package app.settings

import android.os.Bundle

interface BundleReader {
    val bundle: Bundle
    val key: String
}
