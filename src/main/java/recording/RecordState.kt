/*
 * Names app.record.RecordState in this package.
 */
package recording

typealias RecordState = app.record.RecordState
