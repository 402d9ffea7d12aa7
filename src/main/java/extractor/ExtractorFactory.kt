/*
 * Builds candidate extractors for a URI and its response headers.
 */
package extractor

import android.net.Uri

interface ExtractorFactory {
    fun createExtractors(uri: Uri, responseHeaders: Map<String, List<String>>): Array<Extractor>
}
