package editor;

import editor.catalog.EditorConfigProvider;

/**
 * The app's config files for the editor library: the app ships the editor's own config files
 * under the same names.
 */
public class AppEditorConfig extends EditorConfigProvider {
}
