// Stand-in for the file_picker Flutter plugin's delegate: the pending result of a pick.
package com.mr.flutter.plugin.filepicker;

import channels.ResultChannel;

public final class FilePickerDelegate {
    public ResultChannel pendingResult;
}
