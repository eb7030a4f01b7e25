package api;

/**
 * Gives the local file path that a download URL is saved to.
 */
public interface PathResolver {
    /**
     * May ignore the URL; a single file's resolver returns its one path for every URL.
     */
    String resolve(String url);
}
