/*
 * Aliases DescriptorType to the kotlinx serialization SerialDescriptor.
 */
package app.descriptor

typealias DescriptorType = kotlinx.serialization.descriptors.SerialDescriptor
