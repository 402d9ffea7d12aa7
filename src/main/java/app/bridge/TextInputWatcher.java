/*
 * Watches an EditText and, after each text change, posts a PickerRunnable built from the overlay
 * and code 0 onto the view's message queue. The overlay therefore reacts after the edit call has
 * returned, not inside the TextWatcher callback. The before-change and on-change hooks do nothing.
 */
package app.bridge;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class TextInputWatcher implements TextWatcher
{
    public final EditText                            editText;
    public final TextEditOverlay listener;

    // clang-format off
    public TextInputWatcher(EditText editText, TextEditOverlay listener)
    {
        super();
        this.editText = editText;
        this.listener = listener;
    }
    // clang-format on

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // Handle the change later on the view's thread.
        editText.post(new PickerRunnable(listener, 0));
    }

    /**
     * Left empty; only the after-change hook acts on edits.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(
        CharSequence s,
        int          start,
        int          before,
        int          count)
    {
    }
}
