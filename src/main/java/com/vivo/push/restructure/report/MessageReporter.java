/*
 * Receives a status code together with the package name it concerns.
 */
package com.vivo.push.restructure.report;

public interface MessageReporter {
    void report(int status, String packageName);
}
