package app.pageinfo

fun interface KSerializer<T> : ValueDeserializer<T>
