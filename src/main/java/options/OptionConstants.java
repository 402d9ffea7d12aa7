/*
 * Builds a fixed catalog of 39 Option objects once, in the static initializer, from key and value
 * strings returned by StringDecoder._se_v1 and interned. The options are gathered into an ordered
 * unmodifiable list, a one-entry fallback list, an alias map that sends two flagged variants to
 * their plain forms, and a map from each option's key to the option. resolve uses the last two: it
 * cuts an argument down to its name part, finds the option by key, then swaps in the alias target
 * when one exists.
 */
package options;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declared abstract and holding only static members, so callers use its static fields and resolve
 * rather than instances.
 */
public abstract class OptionConstants {
	
	public static final Option PRIMARY;
	/**
	 * Built with the same first string as PRIMARY plus a shared flag string; ALIASES maps it back
	 * to PRIMARY.
	 */
	public static final Option PRIMARY_FLAGGED;
	public static final Option SECONDARY;
	public static final Option SECONDARY_FLAGGED;
	public static final Option TERTIARY;
	
	public static final Option QUATERNARY;
	public static final Option QUINARY;
	public static final Option SENARY;
	public static final Option SEPTENARY;
	public static final Option OCTONARY;

	/**
	 * Holds all 39 options, in the order of the array built below rather than the order they are
	 * created.
	 */
	public static final List<Option> ALL_OPTIONS;
	public static final List<Option> FALLBACK_OPTIONS;
	public static final OptionAliasMap ALIASES;
	
	/**
	 * Keyed by each option's key field; filled from ALL_OPTIONS, so an option missing from that
	 * list could not be found by resolve.
	 */
	public static final Map<String, Option> BY_KEY;
	
	static {
		// key and value are reused by every block; each Option takes the current strings when it
		// is constructed, so reassigning them afterwards does not change earlier options.
		String key, value;
		Option[] options;
		
		// intern returns the pooled instance, so equal decoded strings in this block become one
		// shared object.
		String primaryKey = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		PRIMARY = new Option(primaryKey, value);
		
		key = StringDecoder._se_v1("").intern();
		// The same flag string is passed to both flagged options, PRIMARY_FLAGGED here and
		// SECONDARY_FLAGGED below.
		String flag = StringDecoder._se_v1("").intern();
		PRIMARY_FLAGGED = new Option(primaryKey, key, flag, true);
		
		value = StringDecoder._se_v1("").intern();
		String secondaryKey = StringDecoder._se_v1("").intern();
		SECONDARY = new Option(secondaryKey, value);
		
		key = StringDecoder._se_v1("").intern();
		SECONDARY_FLAGGED = new Option(secondaryKey, key, flag, true);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		// Options from here on that are not public fields live only in local variables and stay
		// reachable through ALL_OPTIONS, BY_KEY and FALLBACK_OPTIONS.
		TERTIARY = new Option(key, value);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_01 = new Option(key, value);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_02 = new Option(key, value);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_03 = new Option(key, value);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_04 = new Option(key, value);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_05 = new Option(key, value);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_06 = new Option(key, value);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		QUATERNARY = new Option(key, value);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		QUINARY = new Option(key, value);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_07 = new Option(key, value);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_08 = new Option(key, value);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_09 = new Option(key, value);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_10 = new Option(key, value);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		// From here on options use the three-argument constructor with 0 as the third argument.
		Option OPTION_11 = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_12 = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_13 = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		SENARY = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_14 = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_15 = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_16 = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		SEPTENARY = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		OCTONARY = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_17 = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_18 = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_19 = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_20 = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_21 = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_22 = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_23 = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_24 = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_25 = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_26 = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_27 = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_28 = new Option(key, value, 0);
		
		key = StringDecoder._se_v1("").intern();
		value = StringDecoder._se_v1("").intern();
		Option OPTION_29 = new Option(key, value, 0);

		
		// The order of this array becomes the iteration order of ALL_OPTIONS, and so the insertion
		// order into the key maps below; it lists each of the 39 options created above exactly
		// once.
		options = new Option[]
		{
				OPTION_15,
				OPTION_14,
				SENARY,
				OPTION_13,
				PRIMARY,
				SECONDARY,
				OPTION_01,
				OPTION_02,
				OPTION_16,
				OPTION_17,
				OPTION_18,
				OPTION_19,
				OPTION_03,
				OPTION_04,
				OPTION_20,
				OPTION_21,
				OPTION_22,
				OPTION_23,
				OPTION_24,
				OPTION_25,
				OPTION_27,
				OPTION_28,
				OPTION_06,
				OPTION_29,
				PRIMARY_FLAGGED,
				SECONDARY_FLAGGED,
				TERTIARY,
				QUATERNARY,
				QUINARY,
				OPTION_26,
				OPTION_05,
				OCTONARY,
				SEPTENARY,
				OPTION_08,
				OPTION_09,
				OPTION_10,
				OPTION_11,
				OPTION_12,
				OPTION_07
		};
		
		// The unmodifiable wrapper rejects add, remove and set, and the backing array is local, so
		// the list cannot change after initialization.
		ALL_OPTIONS = Collections.unmodifiableList(Arrays.asList(options));
		
		// The only fallback is OPTION_29, which also appears in ALL_OPTIONS.
		Option[] fallbacks = new Option[]
		{
				OPTION_29
		};
		
		FALLBACK_OPTIONS = Collections.unmodifiableList(Arrays.asList(fallbacks));
		
		// The map is filled fully before it is assigned to ALIASES, and class initialization
		// finishes before other code can read the field.
		OptionAliasMap aliasMap = new OptionAliasMap();
		aliasMap.put(PRIMARY_FLAGGED, PRIMARY);
		aliasMap.put(SECONDARY_FLAGGED, SECONDARY);
		ALIASES = aliasMap;
		
		int size;
		
		size = ALL_OPTIONS.size();
		Map<String,Option> map = new HashMap<>(size);
		
		size = ALL_OPTIONS.size();
		Map<String, Option> map2 = new HashMap<>(size);

		// HashMap.put replaces on a duplicate key, so if two options had the same key, the one
		// later in ALL_OPTIONS would win.
		for (Option option : ALL_OPTIONS)
		{
			String k = option.key;
			String k2 = option.flaggedKey;
			map.put(k, option);
			map2.put(k2, option);
		}
		
		// Published read-only; later code can look options up but cannot add or remove entries.
		BY_KEY = Collections.unmodifiableMap(map);
		
		map2 = Collections.unmodifiableMap(map2);
	}
	
	/**
	 * Returns the option whose key equals the argument's name part, or its alias target when
	 * ALIASES has one.
	 */
	public static Option resolve(String optionName)
	{
		// keep everything up to and including the first '='
		int operatorIndex = optionName.indexOf('=');
		
		if (operatorIndex != -1)
		{

			// The end index is operatorIndex + 1, so the '=' itself stays: for "abc=def" the index
			// is 3 and the name becomes "abc=".
			optionName = optionName.substring(0, operatorIndex + 1);
		}
		
		Option option = BY_KEY.get(optionName);
		
		// Only the two flagged options have entries in ALIASES; every other option gets no target.
		Option resolvedOption = ALIASES.get(option);
		
		// When a target exists, for example PRIMARY_FLAGGED, its plain form PRIMARY is returned
		// instead; otherwise the option found by key is returned unchanged.
		if (resolvedOption != null)
		{
			return resolvedOption;
		}
		
		else
		{
			return option;
		}
	}
}
