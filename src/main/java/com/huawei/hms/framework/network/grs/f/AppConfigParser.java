/*
 * Parser variant for the app's own config file; parseBasic accepts any input, while the extended
 * and default parses use the inherited route and service readers.
 */
package com.huawei.hms.framework.network.grs.f;

import android.content.Context;

import com.huawei.hms.framework.network.grs.parser.GrsResponseParser;

// The app's own route config: routes and services in the array form that GrsResponseParser reads.
public class AppConfigParser extends GrsResponseParser {
    /**
     * Sets both flags directly without reading a file.
     */
    public AppConfigParser(boolean loaded, boolean persistent) {
        this.loaded = loaded;
        this.persistent = persistent;
    }

    public AppConfigParser(Context context, String appConfigName, boolean persistent) {
        this.persistent = persistent;
        // Only a zero result from loadBrandFile marks the parser loaded.
        if (loadBrandFile(appConfigName, context) == 0) {
            this.loaded = true;
        }
    }

    @Override
    public int parseBasic(String fileContent) {
        return 0;
    }

    @Override
    public int parseExtended(String fileContent) {
        return parseRouteJson(fileContent);
    }

    @Override
    public int parseDefault(String fileContent) {
        return parseServiceJson(fileContent);
    }
}
