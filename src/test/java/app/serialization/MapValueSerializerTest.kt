/*
 * Round-trips a nested JSON object through MapValueSerializer with kotlinx.serialization. The
 * value mixes a number, a string, an array holding null and a boolean, and an inner object. The
 * encoded text must decode back equal through the serializer and also through the library's plain
 * JSON parser, so the output has to be standard JSON.
 */
package app.serialization

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test

class MapValueSerializerTest {
    @Test
    fun objectWrittenAndReadBackEqualsItself() {
        val value = JsonObject(
            mapOf(
                "n" to JsonPrimitive(3),
                "s" to JsonPrimitive("x"),
                "a" to JsonArray(listOf(JsonNull, JsonPrimitive(true))),
                "o" to JsonObject(mapOf("k" to JsonPrimitive(1.5))),
            ),
        )
        val text = Json.encodeToString(MapValueSerializer, value)
        assertEquals(value, Json.decodeFromString(MapValueSerializer, text))
        assertEquals(value, Json.parseToJsonElement(text))
    }
}
