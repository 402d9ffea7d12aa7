/*
 * Enum with two constants, Requesting and Denied.
 */
package permissionui;

public enum PermissionState {
    Requesting,
    Denied
}
