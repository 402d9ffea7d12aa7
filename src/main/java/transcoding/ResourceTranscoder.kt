/*
 * Interface that turns one resource into another under load options, or returns null.
 */
package transcoding

import engine.Resource
import loading.LoadOptions

interface ResourceTranscoder {
    fun transform(input: Resource<*>, output: LoadOptions): Resource<*>?
}
