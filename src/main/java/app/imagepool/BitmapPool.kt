/*
 * Marker interface that declares no members.
 */
package app.imagepool

interface BitmapPool
