package com.prisario.photoeditor.manager.save;

/**
 * Follows a running save task on the UI thread: its progress from 0 to 100, then its end,
 * whether or not a file was written.
 */
public interface SaveProgressListener {

    void onProgressChanged(int progress);

    /**
     * This follows the last progress call, even when nothing was written.
     */
    void onSaveTaskEnd();
}
