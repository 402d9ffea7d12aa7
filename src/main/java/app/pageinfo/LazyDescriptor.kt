/*
 * Wraps a DescriptorSource and builds its descriptor on first access through a lazy value. In
 * PUBLICATION mode, concurrent first readers may each run the initializer, but every reader gets
 * the single value that was published first.
 */
package app.pageinfo

import apkmanager.stringen.v1.StringDecoder
import app.base.DescriptorBase
import app.descriptor.DescriptorType
import app.functional.ArrayHolder
import app.source.DescriptorSource

internal class LazyDescriptor(
    @JvmField val source: DescriptorSource
) : DescriptorBase() {

    @JvmField
    val descriptorLazy: Lazy<DescriptorType> = lazy(LazyThreadSafetyMode.PUBLICATION, ArrayHolder(2, this))

    override val descriptor: DescriptorType
        get() = descriptorLazy.value

    override fun toString(): String {
        return StringDecoder._se_v1("").intern() + source + ')'
    }
}
