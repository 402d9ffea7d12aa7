/*
 * Immutable option holding a key, a value, a flaggedKey and an integer level.
 */
package options;

public final class Option {
	public final String key;
	public final String value;
	public final String flaggedKey;
	/**
	 * -1 unless the three-argument constructor supplies a level.
	 */
	public final int level;

	public Option(String key, String value) {
		this(key, value, -1);
	}

	public Option(String key, String value, int level) {
		this.key = key;
		this.value = value;
		this.flaggedKey = key;
		this.level = level;
	}

	/**
	 * Here the flag becomes the value and baseKey becomes flaggedKey; in the other two
	 * constructors flaggedKey equals key.
	 */
	public Option(String baseKey, String key, String flag, boolean flagged) {
		this.key = key;
		this.value = flag;
		this.flaggedKey = baseKey;
		this.level = -1;
	}
}
