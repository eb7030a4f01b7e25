/*
 * Holds one public, non-final static resource identifier that code may reassign.
 */
package resources;

public abstract class ResourceIds {
    public static int resourceId = 2131886833;
}
