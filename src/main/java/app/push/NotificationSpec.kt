/*
 * Immutable value holding a name, a string-pair key, a tag list and string-pair items.
 */
package app.push

typealias StringPair = Pair<String, String>

class NotificationSpec(val name: String, val key: StringPair, val tags: List<String>, val items: List<StringPair>)
