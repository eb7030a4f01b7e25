package com.prisario.photoeditor.view.cutout;

import android.graphics.Bitmap;

import com.widget.library.ActivityTracker;
import com.widget.library.FileUtil;

import app.concurrent.ExecutorPools;
import app.editor.StoragePaths;
import res.StringRes;

import util.BitmapUtil;
import util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import com.widget.library.ToastUtil;

/**
 * Process-wide undo/redo of cutout states, kept as temporary file paths rather than bitmaps in
 * memory.
 */
public class CutoutHistory {

    public interface OnStackChangedListener {
        void onStackChanged(int undoSize, int redoSize);
    }

    public volatile static CutoutHistory instance;

    public static CutoutHistory getInstance() {
        if (instance == null) {
            synchronized (CutoutHistory.class) {
                if (instance == null) {
                    instance = new CutoutHistory();
                }
            }
        }
        return instance;
    }

    public Stack<String> undoStack = new Stack<>();
    public Stack<String> redoStack = new Stack<>();
    public OnStackChangedListener listener;

    public void clearAll() {
        undoStack.clear();
        redoStack.clear();
        // Clearing also drops the listener, so callers must set it again after clearAll.
        setListener(null);
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteFile(new File(StoragePaths.getPath("Cutout")));
            }
        });
    }

    public void setListener(OnStackChangedListener listener) {
        this.listener = listener;
    }

    public final String createFilePath() {
        // Millisecond time plus stack size keeps names distinct for pushes within the same
        // millisecond.
        String fileName = "cutout_" + System.currentTimeMillis() + "_" + undoStack.size() + ".tmp";
        return StoragePaths.getPath("Cutout").concat(File.separator).concat(fileName);
    }

    public synchronized void pushBitmap(Bitmap bitmap) {
        // Pushes only with more than 50 MB free; otherwise the state is not recorded and a message
        // is shown.
        boolean flag = StorageUtils.getAvailableSize() > 50 * 1000000L;
        if (flag) {
            // Writes a copy on the IO thread so later edits to the live bitmap do not change the
            // saved state.
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            String path = createFilePath();
            undoStack.push(path);

            // A new state invalidates redo, and those files are deleted.
            clearRedoFiles();
            if (listener != null) {
                listener.onStackChanged(undoStack.size(), redoStack.size());
            }

            ExecutorPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    BitmapUtil.writeToFile(copy, path);
                }
            });
        } else {
            ToastUtil.showToast(ActivityTracker.getInstance().getApplication(), StringRes.insufficientStorage);
        }
    }

    public final void clearRedoFiles() {
        if (redoStack.size() == 0) return;
        List<File> deleteList = new ArrayList<>();
        for (String s : redoStack) {
            deleteList.add(new File(s));
        }
        redoStack.clear();
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (File file : deleteList) {
                    if (file.exists()) {
                        FileUtil.deleteFile(file);
                    }
                }
            }
        });
    }

    /**
     * Throws EmptyStackException on an empty undo stack; returns the path of the state now on top,
     * or null when back at the start with no erase layer.
     */
    public String undo() {
        String pop = undoStack.pop();
        redoStack.push(pop);

        if (listener != null) {
            listener.onStackChanged(undoStack.size(), redoStack.size());
        }
        if (undoStack.size() == 0) {
            return null;
        }

        return undoStack.peek();
    }

    /**
     * Throws EmptyStackException when nothing can be redone; returns the restored state's path.
     */
    public String redo() {
        String pop = redoStack.pop();
        undoStack.push(pop);

        if (listener != null) {
            listener.onStackChanged(undoStack.size(), redoStack.size());
        }
        return pop;
    }


}
