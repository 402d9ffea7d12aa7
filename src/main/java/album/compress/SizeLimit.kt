/*
 * Holds one maximum side length, with no check of its value.
 */
package album.compress

class SizeLimit(val maxSide: Int)
