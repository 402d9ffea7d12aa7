/*
 * Holds one Android Context, exposed to Java as a public field.
 */
package holder

import android.content.Context

class ContextHolder2(@JvmField val context: Context)
