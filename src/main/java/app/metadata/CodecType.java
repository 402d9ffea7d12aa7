/*
 * Empty enum with no constants, so no value of this type can exist.
 */
package app.metadata;

public enum CodecType {
}
