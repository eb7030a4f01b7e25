package rationale;

/**
 * The way a PermissionRequest explains its permissions to the user before asking for them.
 */
public interface RationaleHandler {
}
