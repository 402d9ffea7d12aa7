/*
 * Two layout directions, Ltr and Rtl.
 */
package app.layout

enum class LayoutDirection {
    Ltr,
    Rtl
}
