/*
 * Declares an interface with no members.
 */
package app.transform

interface TransformState
