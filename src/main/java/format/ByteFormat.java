/*
 * Converts ISO-8601 date-time text to epoch milliseconds. It uses the text's own offset when there
 * is one and UTC when there is none; text that fits neither form throws DateTimeParseException
 * from the second parse.
 */
package format;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;

public final class ByteFormat {
    private ByteFormat() {
    }

    public static long parse(String dateTime) {
        try {
            return OffsetDateTime.parse(dateTime).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return LocalDateTime.parse(dateTime).toInstant(ZoneOffset.UTC).toEpochMilli();
        }
    }
}
