/*
 * Keeps edit history as two stacks of Undoable records. A push goes onto the undo stack and
 * discards the redo stack, undo moves the top record to the redo stack, and redo moves it back.
 * Every change reports both stack sizes to the listener, if one is set. getInstance gives a lazily
 * built shared instance, though the constructor is public too.
 */
package edithistory;

import java.util.Iterator;
import java.util.Stack;

public class OperationManager {

    public static OperationManager instance;
    public StackListener listener;
    public Stack undoStack;
    public Stack redoStack;
    /**
     * clear resets it to 0, and undo or redo leave it unchanged.
     */
    public int hash;//只有带hash标记的临时文件进栈时才修改

    public interface StackListener {
        void onStackChanged(int undo, int redo);
    }

    public static OperationManager getInstance() {
        if (instance == null) {
            synchronized (OperationManager.class) {
                if (instance == null) {
                    instance = new OperationManager();
                }
            }
        }
        return instance;
    }

    public OperationManager() {
        undoStack = new Stack();
        redoStack = new Stack();
    }

    public void clear() {
        hash = 0;
        undoStack.clear();
        redoStack.clear();
        setListener(null);
    }

    public final void releaseRedo() {

        Iterator it = redoStack.iterator();
        while (it.hasNext()) {
            Undoable item = (Undoable) it.next();
            // Release runs before the records are dropped, so any TempFile on this stack deletes
            // its file.
            item.release();
        }

        redoStack.clear();
    }

    public int getHash() {
        return hash;
    }

    public void push(Undoable item) {
        pushItem(item, false);
    }

    public void pushItem(Undoable item, boolean hashEnable) {
        if (hashEnable && item instanceof TempFile) {
            TempFile tempFile = (TempFile) item;
            hash = tempFile.getPath().hashCode();
        }

        undoStack.push(item);

        releaseRedo();

        if (listener != null) {
            listener.onStackChanged(undoStack.size(), redoStack.size());
        }
    }

    /**
     * Stack.pop throws EmptyStackException when the undo stack is empty, so callers need a nonzero
     * undo size first, as reported to the listener.
     */
    public Undoable undo() {

        Undoable item = (Undoable) undoStack.pop();

        redoStack.push(item);

        if (listener != null) {
            listener.onStackChanged(undoStack.size(), redoStack.size());
        }

        return item;
    }

    public Undoable redo() {

        Undoable item = (Undoable) redoStack.pop();

        undoStack.push(item);

        if (listener != null) {
            listener.onStackChanged(undoStack.size(), redoStack.size());
        }

        return item;
    }

    public void setListener(StackListener listener) {
        this.listener = listener;
    }
}
