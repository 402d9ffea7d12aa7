/*
 * Four editing states declared as NORMAL, SELECTED, EDITING and DELETING, which gives them the
 * ordinals 0 to 3.
 */
package elnetia.overlay

enum class EditStatus {
    NORMAL,
    SELECTED,
    EDITING,
    DELETING
}
