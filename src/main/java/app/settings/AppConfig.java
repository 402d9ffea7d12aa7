/*
 * Singleton that captures SessionHolder.session once at class load and fixes version at 2.
 */
package app.settings;

import app.muxer.RenderSession;

public final class AppConfig {
    public static final AppConfig INSTANCE = new AppConfig();

    public final RenderSession config;
    public final int version;

    public AppConfig() {
        RenderSession session = SessionHolder.session;
        config = session;
        version = 2;
    }
}
