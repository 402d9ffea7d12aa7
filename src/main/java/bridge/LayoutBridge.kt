/*
 * Declares an interface with no members.
 */
package bridge

interface LayoutBridge
