/*
 * Declares an interface with no members.
 */
package app.support

interface InstanceFactory
