/*
 * Final Java subclass of Kotlin's when-branch exception with a fixed serial version.
 */
package app.error;

import kotlin.NoWhenBranchMatchedException;

public final class NoBranchMatchedException extends NoWhenBranchMatchedException {
   private static final long serialVersionUID = 1L;
}
