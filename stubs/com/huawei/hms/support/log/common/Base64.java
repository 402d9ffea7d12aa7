// Stand-in for the Base64 helper of HMS Core's base library (com.huawei.hms:base, Huawei's repository only).
package com.huawei.hms.support.log.common;

public class Base64 {
    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
