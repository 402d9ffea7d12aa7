/*
 * Creates Request objects from a codec and optional config, or a default.
 */
package callback

import codec.Config
import codec.StandardCodec
import request.Request

interface Callback {
    fun createRequest(codec: StandardCodec, config: Config?): Request

    fun createDefault(): Request
}
