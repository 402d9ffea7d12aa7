/*
 * Marker interface that declares no members.
 */
package app.collections

interface BackedCollection
