/*
 * Aliases ByteInput to okio's Source.
 */
package app.hpack

typealias ByteInput = okio.Source
