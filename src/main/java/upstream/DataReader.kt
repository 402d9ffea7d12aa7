/*
 * Marker interface with no members.
 */
package upstream

interface DataReader
