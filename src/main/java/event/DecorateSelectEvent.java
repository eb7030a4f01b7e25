package event;

/**
 * Posted when the user picked a decoration; url is its picture's path or address.
 */
public class DecorateSelectEvent {
    private final String url;

    public DecorateSelectEvent(String url) {
        // url is stored as given; it may be a local path or an address.
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
