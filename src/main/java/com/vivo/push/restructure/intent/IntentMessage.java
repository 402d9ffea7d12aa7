/*
 * Read-only view of a received push Intent. Each default method is an alias returning exactly what
 * the abstract getter it calls returns. isNeedAsync and isTrusted both return getBooleanFlag, so
 * they always agree, and isValid checks only that an Intent is present.
 */
package com.vivo.push.restructure.intent;

import android.content.Intent;

import com.vivo.push.restructure.request.payload.ClientConfigRequest;

public interface IntentMessage {
    String getMsgId();

    Intent getIntent();

    String getContent();

    long getLongValue();

    boolean getBooleanFlag();

    boolean getBundleBoolean();

    boolean isStatusCodeOk();

    ClientConfigRequest getRequestResult();

    String getExtraString();

    int getType();

    boolean isSpecialType();

    int getTargetType2();

    String getTargetContent2();

    default String getPackageName() {
        return getExtraString();
    }

    default boolean isSync() {
        return getBundleBoolean();
    }

    default String getTarget() {
        return getTargetContent2();
    }

    default long getExpireTime() {
        return getLongValue();
    }

    default boolean isValid() {
        return getIntent() != null;
    }

    default boolean isNeedAsync() {
        return getBooleanFlag();
    }

    default boolean isTrusted() {
        return getBooleanFlag();
    }
}
