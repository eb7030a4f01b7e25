package image.option;

import java.io.IOException;

/**
 * Thrown when an Http request fails; carries the response status code.
 */
public final class HttpException extends IOException {


    public final int statusCode;


    public HttpException(int statusCode) {
        this("Http request failed", statusCode);
    }

    public HttpException(String message, int statusCode) {
        this(message, statusCode, null /*cause*/);
    }

    public HttpException(String message, int statusCode, Throwable cause) {
        // The code goes into the message as well as the field, e.g. "Http request failed, status
        // code: 404".
        super(message + ", status code: " + statusCode, cause);
        this.statusCode = statusCode;
    }
}
