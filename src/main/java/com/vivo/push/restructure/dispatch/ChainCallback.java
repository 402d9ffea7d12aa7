/*
 * Callback for chain responses with a status, for plain messages, and for setting the timing
 * session.
 */
package com.vivo.push.restructure.dispatch;

interface ChainCallback {
    void onResponse(ChainedTask session, Object message, int status);

    void onMessage(Object message);

    void setSession(ElapsedTimeHandler session);
}
