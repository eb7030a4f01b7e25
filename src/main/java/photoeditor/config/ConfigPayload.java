/*
 * Carries one config file's raw text from a loader to ConfigRegistry's listeners.
 */
package photoeditor.config;

public class ConfigPayload {
    public String text;

    public ConfigPayload(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
