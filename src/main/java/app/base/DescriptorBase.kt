/*
 * Abstract base for types that expose a serialization descriptor.
 */
package app.base

import app.descriptor.DescriptorType

abstract class DescriptorBase {
    abstract val descriptor: DescriptorType
}
