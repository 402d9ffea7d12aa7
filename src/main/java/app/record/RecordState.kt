/*
 * Three recorder states: paused, recording and stopped.
 */
package app.record

enum class RecordState {
    PAUSE,
    RECORD,
    STOP,
}
