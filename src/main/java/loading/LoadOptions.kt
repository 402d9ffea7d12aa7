/*
 * Declares an empty class with no members, so instances carry no state.
 */
package loading

class LoadOptions
