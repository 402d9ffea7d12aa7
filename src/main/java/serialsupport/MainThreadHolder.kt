/*
 * Names kotlinx.serialization's SerialDescriptor type in this package.
 */
package serialsupport

typealias MainThreadHolder = kotlinx.serialization.descriptors.SerialDescriptor
