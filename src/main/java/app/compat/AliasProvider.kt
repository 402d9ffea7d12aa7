/*
 * Contract for supplying an alias suffix string.
 */
package app.compat

interface AliasProvider {
    fun aliasSuffix(): String
}
