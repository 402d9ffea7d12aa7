/*
 * Wraps a byte array as an output prefix and keeps the array passed in rather than a copy.
 */
package prefixes

class OutputPrefix(@JvmField val bytes: ByteArray)
