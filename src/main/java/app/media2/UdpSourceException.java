/*
 * DataSourceException from a reason code and a cause, passed up in cause, reason order.
 */
package app.media2;

import androidx.media3.datasource.DataSourceException;

public final class UdpSourceException extends DataSourceException {
	public UdpSourceException(int reason, Throwable cause) {
		super(cause, reason);
	}
}
