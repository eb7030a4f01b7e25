/*
 * Resource id of the string parseMetadata matches metadata values against.
 */
package startup;

public abstract class StartupResources {
    public static int resourceId = 2131820604;
}
