/*
 * Aliases PairTask to DispatchRunnable in app.bridge.
 */
package app.jobs

typealias PairTask = app.bridge.DispatchRunnable
