/*
 * Two-way registry between Long identifiers and objects. The reverse map compares keys by
 * identity, so equal but distinct objects keep separate identifiers and contains looks for that
 * exact object.
 */
package app.bridge3

import java.util.IdentityHashMap

class PermissionState {
    private val instances = HashMap<Long, Any>()
    private val identifiers = IdentityHashMap<Any, Long>()

    fun addInstance(
        identifier: Long,
        instance: Any,
    ) {
        // Neither map drops an earlier entry. Reusing an identifier, or re-adding an object under
        // a new one, therefore leaves the old pairing reachable from one side.
        instances[identifier] = instance
        identifiers[instance] = identifier
    }

    fun getInstance(identifier: Long): Any? = instances[identifier]

    fun getIdentifier(instance: Any): Long? = identifiers[instance]

    fun contains(instance: Any): Boolean = identifiers.containsKey(instance)
}
