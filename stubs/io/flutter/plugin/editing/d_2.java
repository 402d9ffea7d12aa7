// Stand-in for the Flutter engine embedding (host program): the input connection of a Flutter text field.
package io.flutter.plugin.editing;

import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

public class d_2 extends BaseInputConnection {
    public final Editable d;
    public final EditorInfo e;

    public d_2(View view, EditorInfo editorInfo, Editable editable) {
        super(view, true);
        this.d = editable;
        this.e = editorInfo;
    }

    @Override
    public Editable getEditable() {
        return d;
    }

    public boolean d(boolean isLeft, boolean isShiftPressed) {
        int start = Selection.getSelectionStart(d);
        int end = Selection.getSelectionEnd(d);
        if (start < 0 || end < 0) {
            return false;
        }
        int next = isLeft ? Math.max(0, end - 1) : Math.min(d.length(), end + 1);
        setSelection(isShiftPressed ? start : next, next);
        return true;
    }

    public boolean e(boolean isUp, boolean isShiftPressed) {
        int start = Selection.getSelectionStart(d);
        if (start < 0) {
            return false;
        }
        int next = isUp ? 0 : d.length();
        setSelection(isShiftPressed ? start : next, next);
        return true;
    }
}
