/*
 * Exception carrying the Uri that failed and optional sniff failure details.
 */
package source

import android.net.Uri

class UnrecognizedFormatException(message: String, @JvmField val uri: Uri, @JvmField val sniffFailureDetails: Any?) : Exception(message)
