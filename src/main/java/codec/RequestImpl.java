/*
 * Request holding the codec and config it was built from, both exposed as final fields.
 */
package codec;

import request.Request;

public final class RequestImpl implements Request {
    public final StandardCodec codec;
    public final Config config;

    public RequestImpl(StandardCodec codec, Config config) {
        this.codec = codec;
        this.config = config;
    }
}
