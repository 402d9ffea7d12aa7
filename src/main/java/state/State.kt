/*
 * Empty class that serves as the state type in StateCallback.
 */
package state

class State
