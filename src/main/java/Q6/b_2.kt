/*
 * Declares an empty marker interface with no members to implement.
 */
package Q6

interface b_2
