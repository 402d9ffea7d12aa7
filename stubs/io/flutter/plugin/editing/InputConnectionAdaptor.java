// Stand-in for the Flutter engine embedding (host program): the input connection of a Flutter text field.
package io.flutter.plugin.editing;

import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

public class InputConnectionAdaptor extends BaseInputConnection {
    public final Editable mEditable;
    public final EditorInfo mEditorInfo;

    public InputConnectionAdaptor(View view, EditorInfo editorInfo, Editable editable) {
        super(view, true);
        this.mEditable = editable;
        this.mEditorInfo = editorInfo;
    }

    @Override
    public Editable getEditable() {
        return mEditable;
    }

    public boolean handleHorizontalMovement(boolean isLeft, boolean isShiftPressed) {
        int start = Selection.getSelectionStart(mEditable);
        int end = Selection.getSelectionEnd(mEditable);
        if (start < 0 || end < 0) {
            return false;
        }
        // This steps one char index. Flutter's adaptor steps over whole grapheme clusters, so here
        // a surrogate pair can be split.
        int next = isLeft ? Math.max(0, end - 1) : Math.min(mEditable.length(), end + 1);
        setSelection(isShiftPressed ? start : next, next);
        return true;
    }

    public boolean handleVerticalMovement(boolean isUp, boolean isShiftPressed) {
        int start = Selection.getSelectionStart(mEditable);
        if (start < 0) {
            return false;
        }
        // This jumps to the text's start or end, not one line.
        int next = isUp ? 0 : mEditable.length();
        setSelection(isShiftPressed ? start : next, next);
        return true;
    }
}
