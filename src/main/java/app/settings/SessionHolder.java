/*
 * Mutable static slot for one RenderSession, null until something assigns it.
 */
package app.settings;

import app.muxer.RenderSession;

public final class SessionHolder {
    public static RenderSession session;
}
