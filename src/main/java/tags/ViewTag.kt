/*
 * Empty class with no members.
 */
package tags

class ViewTag
