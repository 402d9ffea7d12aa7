/*
 * Alias that gives the kotlinx SerialDescriptor type a local name.
 */
package app.schema

typealias DescriptorType = kotlinx.serialization.descriptors.SerialDescriptor
