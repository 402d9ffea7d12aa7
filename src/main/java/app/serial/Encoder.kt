/*
 * Alias that gives the kotlinx Encoder interface a local name.
 */
package app.serial

typealias Encoder = kotlinx.serialization.encoding.Encoder
