/*
 * Value type pairing a maximum short-side length with a bit rate; equality compares both.
 */
package album.compress

data class CompressParams(val maxShortSide: Int, val bitRate: Int)
