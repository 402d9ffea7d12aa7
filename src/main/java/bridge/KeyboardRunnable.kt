/*
 * Alias exposing app.bridge.DispatchRunnable under this package.
 */
package bridge

typealias KeyboardRunnable = app.bridge.DispatchRunnable
