package com.prisario.photoeditor.manager;

/**
 * Told on the UI thread once EditorManager.init has set the editor library up.
 */
public interface InitCallback {
    void onInitialized();
}
