package event;

/**
 * Posted on the app bus when a cutout template of this type starts downloading, so that lists
 * showing the templates refresh their state.
 */
public class TemplateDownloadEvent {
    /**
     * Public and final, so reading it directly gives the same value as getType.
     */
    public final String type;

    public TemplateDownloadEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
