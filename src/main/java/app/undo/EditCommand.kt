/*
 * Edit step that can be applied to and undone on an EditContext.
 */
package app.undo

interface EditCommand {
    fun apply(context: EditContext)

    fun undo(context: EditContext)
}
