/*
 * A RuntimeException built either from a message or from a class, whose text is the class placed
 * between two decoded strings.
 */
package com.bumptech.glide;

import apkmanager.stringen.v1.StringDecoder;

public final class i_2 extends RuntimeException {

    public i_2(String str) { super(str); }

    public i_2(Class clazz) { super(new StringBuilder(StringDecoder.decodeString("").intern()).append(clazz).append(StringDecoder.decodeString("").intern()).toString()); }

}
