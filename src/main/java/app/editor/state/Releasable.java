/*
 * Contract UndoManager relies on to free states dropped from redo history.
 */
package app.editor.state;

public interface Releasable {
    void release();
}
