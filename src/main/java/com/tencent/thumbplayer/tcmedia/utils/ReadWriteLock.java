/*
 * Adds no behaviour to ReentrantReadWriteLock and uses its default non-fair mode.
 */
package com.tencent.thumbplayer.tcmedia.utils;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ReadWriteLock extends ReentrantReadWriteLock {
}
