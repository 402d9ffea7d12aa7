/*
 * DataSourceException built from a reason code and a cause, which are handed to the superclass in
 * cause, reason order.
 */
package app.media2;

import androidx.media3.datasource.DataSourceException;

public final class AssetSourceException extends DataSourceException {
	public AssetSourceException(int reason, Throwable cause) {
		super(cause, reason);
	}
}
