/*
 * Alias for KClass with any type argument.
 */
package app.source

typealias DescriptorSource = kotlin.reflect.KClass<*>
