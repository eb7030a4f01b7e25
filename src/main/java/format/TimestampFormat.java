package format;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The time stamp that saved pictures are named by, e.g. 20240131_142501.
 */
public abstract class TimestampFormat {

    /** A new format each call, as SimpleDateFormat is not safe across threads. */
    public static SimpleDateFormat getFormat() {
        // Locale.US keeps the digits ASCII whatever the device locale, so the names stay plain.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    }
}
