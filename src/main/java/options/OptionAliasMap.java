/*
 * Maps options to options; Option defines no equals or hashCode, so keys match only by identity.
 */
package options;

import java.util.HashMap;

public final class OptionAliasMap extends HashMap<Option, Option> {
}
