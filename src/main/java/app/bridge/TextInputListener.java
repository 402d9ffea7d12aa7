/*
 * Callbacks for a text input ending, either cancelled or confirmed with an EditorState.
 */
package app.bridge;

public interface TextInputListener
{
    void onTextInputCancelled();

    void onTextInputConfirmed(EditorState state);
}
