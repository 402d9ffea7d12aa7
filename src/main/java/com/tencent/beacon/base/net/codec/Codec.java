package com.tencent.beacon.base.net.codec;

public interface Codec<I, O> {
    O convert(I data);

    abstract class AbstractCodec<R, S> {
        public abstract Codec<R, ? extends S> getResponseDecoder();

        public abstract Codec<? extends S, R> getRequestEncoder();
    }
}
