/*
 * Marker interface with no members.
 */
package request

interface Request
