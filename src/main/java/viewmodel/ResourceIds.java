/*
 * Holds one mutable static int resource identifier.
 */
package viewmodel;

public abstract class ResourceIds
{
    public static int resourceId = 2131297502;
}
