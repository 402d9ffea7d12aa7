/*
 * Same shape as BundleReader: a Bundle and a string key.
 */
package app.settings

import android.os.Bundle

interface BundleWriter {
    val bundle: Bundle
    val key: String
}
