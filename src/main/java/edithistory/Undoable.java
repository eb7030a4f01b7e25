package edithistory;

/**
 * An entry of the edit history; release frees what it holds once it can no longer be redone.
 */
public interface Undoable {
    void release();
}
