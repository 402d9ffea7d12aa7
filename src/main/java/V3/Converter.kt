/*
 * Declares an empty interface, usable only as a type marker.
 */
package V3

interface Converter
