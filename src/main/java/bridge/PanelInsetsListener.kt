/*
 * Alias exposing app.bridge.TaskDispatcher under this package.
 */
package bridge

typealias PanelInsetsListener = app.bridge.TaskDispatcher
