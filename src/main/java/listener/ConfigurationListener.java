package listener;

import android.content.res.Configuration;

/**
 * Receives the configuration changes that a configuration-aware layout (ConfigurationFrameLayout,
 * ConfigurationLinearLayout, ConfigurationConstraintLayout) sees on itself.
 */
public interface ConfigurationListener {

    /**
     * Called with the layout's new configuration each time the layout sees one change.
     */
    void onViewConfigurationChanged(Configuration newConfig);
}
