/*
 * Builds a class serial descriptor with the given name and no elements.
 */
package app.descriptors

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

fun buildDescriptor(serialName: String): SerialDescriptor = buildClassSerialDescriptor(serialName)
