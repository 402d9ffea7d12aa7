/*
 * Five categories; ordinal order runs PRIMARY through DEFAULT.
 */
package category

enum class Category {
    PRIMARY,
    SECONDARY,
    TERTIARY,
    QUATERNARY,
    DEFAULT
}
