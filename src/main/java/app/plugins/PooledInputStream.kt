/*
 * BufferedInputStream over the input that also carries an untyped pool object.
 */
package app.plugins

import java.io.BufferedInputStream
import java.io.InputStream

class PooledInputStream(input: InputStream, val pool: Any) : BufferedInputStream(input)
