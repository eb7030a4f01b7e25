package com.widget.library;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns a throwable into readable text for logs and error messages.
 */
public abstract class ExceptionUtils {

    /**
     * The throwable's full stack trace, causes included, as printStackTrace writes it; "" for
     * null.
     */
    public static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        // The writer is flushed before reading so all printed text has reached the StringWriter.
        printWriter.flush();
        return writer.toString();
    }
}
