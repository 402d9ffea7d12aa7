/*
 * Handles the text-edit overlay's buttons, chosen by jobMode: confirm, cancel, or toggle a
 * filled-background style. Confirm splits the typed text into the lines the field's layout shows.
 * It picks text and background colours and hands an EditorState to the overlay's imageEditView,
 * then dismisses. Toggle flips the overlay's active flag and recolours the input.
 */
package app.bridge

import android.graphics.Color
import android.view.View
import apkmanager.stringen.v1.StringDecoder

class PickerClickHandler(private val picker: TextEditOverlay, private val jobMode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (jobMode) {
            0 -> {
                val ov = picker
                val listener = ov.imageEditView
                val input = ov.inputField
                val raw = input.text.toString()
                val nonEmpty = raw.trim().toString()
                // Whitespace-only input counts as a cancel, so no blank label is produced.
                if (nonEmpty.isEmpty()) { listener.onTextInputCancelled(); ov.dismiss() }
                else {
                    val layout = input.layout
                    // Without a layout, such as before the field is measured, the raw text is
                    // split on the decoded separator instead.
                    val lines: List<String> = if (layout == null) {
                        raw.split(StringDecoder.decodeString("").intern())
                    } else {
                        val mutable = mutableListOf<String>()
                        for (i in 0 until layout.lineCount) {
                            val s = layout.getLineStart(i); val e = layout.getLineEnd(i)
                            // Empty line ranges are skipped, so they add no blank entries.
                            if (s < e) {
                                val ln = raw.substring(s, e); var j = ln.length - 1; var result = ""
                                // Strips trailing newlines, so "ab\n" becomes "ab"; a line of only
                                // newlines stays "".
                                while (j >= 0) { if (ln[j] != '\n') { result = ln.subSequence(0, j + 1).toString(); break }; j-- }
                                mutable.add(result)
                            }
                        }
                        if (mutable.isEmpty()) listOf(raw) else mutable
                    }
                    val color = ov.colors[ov.selectedColorIndex]
                    // When active, the chosen colour fills the background and the text goes black
                    // or white by luminance. For example, yellow (255,255,0) scores about 226,
                    // which is over 150, so the text is black. Otherwise the text takes the colour
                    // and there is no background.
                    val state = if (ov.active) {
                        val lum = 0.299*Color.red(color)+0.587*Color.green(color)+0.114*Color.blue(color)
                        EditorState(lines, if (lum > 150) -16777216 else -1, color)
                    } else EditorState(lines, color, null)
                    listener.onTextInputConfirmed(state); ov.dismiss()
                }
            }
            1 -> { picker.imageEditView.onTextInputCancelled(); picker.dismiss() }
            else -> {
                // Uses the same luminance rule as confirm, so the preview matches what confirm
                // will produce.
                picker.active = !picker.active
                picker.updateActionButton()
                val color = picker.colors[picker.selectedColorIndex]
                val inp = picker.inputField
                var tc = color
                if (picker.active) {
                    val lum = 0.299*Color.red(color)+0.587*Color.green(color)+0.114*Color.blue(color)
                    tc = if (lum > 150) -16777216 else -1
                }
                inp.setTextColor(tc)
                picker.updateTextBackground()
            }
        }
    }
}
