package http;

/**
 * Tells a successful HTTP status code (2xx) from the others.
 */
public abstract class ResponseChecker {
    public static boolean isSuccessful(int code) {
        // 200 through 299 pass; 304 and 404 alike count as failures.
        return code >= 200 && code < 300;
    }
}
