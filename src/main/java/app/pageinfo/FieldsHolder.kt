/*
 * Alias that gives the kotlinx SerializationException another name in this package.
 */
package app.pageinfo

typealias FieldsHolder = kotlinx.serialization.SerializationException
