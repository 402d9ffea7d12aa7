package N6

typealias a_2<T> = kotlinx.serialization.SerializationStrategy<T>
