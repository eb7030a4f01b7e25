package event;

/**
 * Posted when the app's access to the device's photos changed.
 */
public class ImagePermissionEvent {
}
