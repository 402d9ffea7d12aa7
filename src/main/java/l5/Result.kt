/*
 * Immutable pair of nullable SQL text and a nullable, mutable list of string arguments.
 */
package l5

class Result(@JvmField val sql: String?, @JvmField val arguments: MutableList<String?>?)
