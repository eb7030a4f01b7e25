package com.welmerix.draw;

import java.util.Stack;

import edithistory.TempFile;

/**
 * The undo and redo stacks of the draw view: each entry is a cache file holding the drawing after
 * one stroke. Entries that can no longer be reached are released, which deletes their files.
 */
public class DrawStackManager {
    /**
     * One shared pair of stacks, which DrawView pushes to directly.
     */
    public static DrawStackManager instance;
    public final Stack<TempFile> undoStack = new Stack<>();
    public final Stack<TempFile> redoStack = new Stack<>();
    public OnStackChangedListener listener;

    public interface OnStackChangedListener {
        void onStackChanged(int undo, int redo);
    }

    public static synchronized DrawStackManager getInstance() {
        if (instance == null) {
            instance = new DrawStackManager();
        }
        return instance;
    }

    public void setOnStackChangedListener(OnStackChangedListener listener) {
        this.listener = listener;
    }

    /**
     * A new stroke: its file goes on the undo stack and the redo entries are dropped.
     */
    public void push(String path) {
        undoStack.push(new TempFile("draw", path));
        // A new stroke makes the redo states unreachable, so their files are released.
        releaseAll(redoStack);
        notifyChanged();
    }

    /**
     * Steps back one stroke and returns the file of the drawing to show, or null for the drawing
     * as it was before the first stroke.
     */
    public String undo() {
        if (!undoStack.isEmpty()) {
            // Moved, not released, so that redo can bring it back.
            redoStack.push(undoStack.pop());
            notifyChanged();
        }
        // The top of the undo stack is the drawing now shown. An empty stack means the state
        // before the first stroke.
        return undoStack.isEmpty() ? null : undoStack.peek().getPath();
    }

    /**
     * Steps forward one stroke and returns the file of the drawing to show.
     */
    public String redo() {
        if (!redoStack.isEmpty()) {
            undoStack.push(redoStack.pop());
            notifyChanged();
        }
        return undoStack.isEmpty() ? null : undoStack.peek().getPath();
    }

    public void clear() {
        releaseAll(undoStack);
        releaseAll(redoStack);
        notifyChanged();
    }

    /**
     * Clears the stacks and drops the listener, when the drawing screen goes away.
     */
    public void release() {
        clear();
        // The instance itself stays and is reused by the next drawing screen.
        listener = null;
    }

    public void releaseAll(Stack<TempFile> stack) {
        for (TempFile file : stack) {
            // Released before clearing, so that every file is deleted and none is left without a
            // reference.
            file.release();
        }
        stack.clear();
    }

    public void notifyChanged() {
        if (listener != null) {
            listener.onStackChanged(undoStack.size(), redoStack.size());
        }
    }
}
