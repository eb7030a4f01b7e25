package rationale;

/**
 * What a permission rationale dialog asks for: the request code and the permissions to request
 * once the user agrees.
 */
public class RationaleConfig {
    public final int requestCode;
    /**
     * The array is stored as passed, so later writes to it show here.
     */
    public final String[] permissions;

    public RationaleConfig(int requestCode, String[] permissions) {
        this.requestCode = requestCode;
        this.permissions = permissions;
    }
}
