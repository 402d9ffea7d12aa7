/*
 * Keeps values in groups keyed by Poolable and ordered by last access: get moves its group to the
 * end and pops that group's newest value, removeLast pops from the earliest group, and an emptied
 * group is dropped with its key offered.
 */
package cache

import app.imagepool.Poolable

class FormatHolder(@JvmField val kind: Int) {
    private val groups = LinkedHashMap<Poolable, ArrayList<Any>>()

    fun put(key: Poolable, value: Any) {
        val group = groups[key]
        if (group != null) {
            // Only the first key of a group is stored; a later equal key is offered instead.
            key.offer()
            group.add(value)
        } else {
            groups[key] = arrayListOf(value)
        }
    }

    fun get(key: Poolable): Any? {
        key.offer()
        val stored = groups.keys.firstOrNull { it == key } ?: return null
        val group = groups.remove(stored)!!
        groups[stored] = group
        return removeFrom(stored, group)
    }

    fun removeLast(): Any? {
        for ((key, group) in groups) {
            return removeFrom(key, group) ?: continue
        }
        return null
    }

    private fun removeFrom(key: Poolable, group: ArrayList<Any>): Any? {
        if (group.isEmpty()) return null
        val value = group.removeAt(group.size - 1)
        if (group.isEmpty()) {
            groups.remove(key)
            key.offer()
        }
        return value
    }
}
