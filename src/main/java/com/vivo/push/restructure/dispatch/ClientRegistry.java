/*
 * Checks a message's client registration within a chained task session.
 */
package com.vivo.push.restructure.dispatch;

import com.vivo.push.restructure.intent.IntentMessage;

interface ClientRegistry {
    void validateRegistration(IntentMessage message, ChainedTask session);
}
