/*
 * Callback told when a typeface is retrieved, or when retrieval fails with an int reason.
 */
package widgets

import android.graphics.Typeface

interface FontLoadCallback {
    fun onFontRetrieved(typeface: Typeface)

    fun onFontRetrievalFailed(reason: Int)
}
