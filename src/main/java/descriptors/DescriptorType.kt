/*
 * A local name for the kotlinx.serialization SerialDescriptor type, interchangeable with it
 * everywhere.
 */
package descriptors

typealias DescriptorType = kotlinx.serialization.descriptors.SerialDescriptor
