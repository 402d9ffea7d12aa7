/*
 * Aliases MainThreadHolder to the kotlinx serialization SerialDescriptor.
 */
package app.descriptor

typealias MainThreadHolder = kotlinx.serialization.descriptors.SerialDescriptor
