/*
 * Final class with no members beyond the implicit constructor.
 */
package androidx.compose.ui.platform;

public final class F0_2
{
}
