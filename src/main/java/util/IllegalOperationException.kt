/*
 * UnsupportedOperationException subtype that carries only a message.
 */
package util

class IllegalOperationException(message: String) : UnsupportedOperationException(message)
