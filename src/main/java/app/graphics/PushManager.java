/*
 * Read-only pair of an alpha float and a packed Long value.
 */
package app.graphics;

public interface PushManager {
	float getAlpha();

	long getPackedValue();
}
