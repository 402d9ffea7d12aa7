/*
 * Alias that names StructureDecoder as CompositeValueDecoder in this package.
 */
package app.serial

typealias CompositeValueDecoder = StructureDecoder
