/*
 * Accepts a file when its whole name, not just a part of it, matches a decoded regular expression;
 * the rest of the path is not checked.
 */
package com.tencent.beacon.appinfo;

import apkmanager.stringen.v1.StringDecoder;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

class FileNameFilter implements FileFilter {
    final DeviceInfo deviceInfo;

    public FileNameFilter(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public boolean accept(File pathname) {
        String filename = pathname.getName();
        return Pattern.matches(StringDecoder._se_v1("").intern(), filename);
    }
}
