/*
 * Alias that re-exports the kotlinx SerialDescriptor under this package.
 */
package app.serial

typealias SerialDescriptor = kotlinx.serialization.descriptors.SerialDescriptor
