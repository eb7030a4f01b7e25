/*
 * Shared state of a runnable save: the cancel flag, progress, saved paths and two listeners, set
 * by callers and read by the subclass's run.
 */
package com.prisario.photoeditor.manager.save;

import com.prisario.photoeditor.manager.IPhotoSaveListener;
import com.widget.library.BooleanFlag;

import java.util.ArrayList;
import java.util.List;

public abstract class SaveTask implements Runnable {

    public List savedPaths = new ArrayList<String>();
    public BooleanFlag cancelFlag = new BooleanFlag();

    public IPhotoSaveListener saveListener;
    public SaveProgressListener progressListener;

    /**
     * Ranges from 0 to 100 and is written by the worker thread; SaveManager.isFinished checks for
     * 100.
     */
    public int progress;

    public void cancel() {
        cancelFlag.setFlag();
    }

    public int getProgress() {
        return progress;
    }

    public List getSavedPaths() {
        return savedPaths;
    }

    public void setProgressListener(SaveProgressListener listener) {
        this.progressListener = listener;
    }

    public void setSaveListener(IPhotoSaveListener saveListener) {
        this.saveListener = saveListener;
    }
}
