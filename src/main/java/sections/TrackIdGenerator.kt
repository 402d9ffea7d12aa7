/*
 * Interface exposing a track id, plus methods to generate a new one and to check initialization.
 */
package sections

interface TrackIdGenerator {
    val trackId: Int

    fun generateNewId()

    fun checkInitialized()
}
