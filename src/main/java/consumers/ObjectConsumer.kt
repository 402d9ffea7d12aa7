/*
 * Functional interface that takes one nullable value of any type, so a Kotlin lambda can implement
 * it.
 */
package consumers

fun interface ObjectConsumer {
    fun accept(service: Any?)
}
