// Stand-in for HMS network-common (com.huawei.hms:network-common, served by Huawei's repository only): error codes of exceptions.
package com.huawei.hms.framework.common;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class ExceptionCode {
    public static final int UNKNOWN = 10000000;
    public static final int SSL = 10000001;
    public static final int TIMEOUT = 10000002;
    public static final int UNKNOWN_HOST = 10000003;
    public static final int CONNECT_FAILED = 10000004;

    public static int getErrorCodeFromException(Exception exception) {
        if (exception instanceof SSLException) {
            return SSL;
        }
        if (exception instanceof SocketTimeoutException) {
            return TIMEOUT;
        }
        if (exception instanceof UnknownHostException) {
            return UNKNOWN_HOST;
        }
        if (exception instanceof ConnectException) {
            return CONNECT_FAILED;
        }
        return UNKNOWN;
    }
}
