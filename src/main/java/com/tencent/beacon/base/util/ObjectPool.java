/*
 * Thread-safe androidx object pool keeping at most maxPoolSize released instances.
 */
package com.tencent.beacon.base.util;

import androidx.core.util.Pools;

public class ObjectPool<T> extends Pools.SynchronizedPool<T> {
    public ObjectPool(int maxPoolSize) {
        super(maxPoolSize);
    }
}
