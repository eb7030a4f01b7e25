/*
 * Keeps undo and redo history as two stacks of groups, each group a list of Releasable states,
 * behind one lazily created shared instance. push adds a state as its own group or, while
 * batching, to the open group, then empties the redo stack; undo and redo move a whole group
 * across and return it.
 */
package app.editor.state;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class UndoManager {
    public static UndoManager instance;
    public boolean batching;
    public List currentGroup;
    public Stack redoStack = new Stack();
    public Stack undoStack = new Stack();
    public StackListener listener;

    public static UndoManager getInstance() {
        if (instance == null) {
            synchronized (UndoManager.class) {
                if (instance == null) {
                    instance = new UndoManager();
                }
            }
        }
        return instance;
    }

    public void reset() {
        this.undoStack.clear();
        this.redoStack.clear();
        this.listener = null;
    }

    public final void clearRedo() {
        Iterator it = this.redoStack.iterator();
        while (it.hasNext()) {
            for (Releasable s : (List<Releasable>) it.next()) {
                s.release();
            }
        }
        this.redoStack.clear();
    }

    public void push(Releasable state) {
        // While batching, all pushed states share one undo group.
        if (this.batching) {
            if (this.currentGroup == null) {
                this.currentGroup = new ArrayList();
                this.undoStack.push(this.currentGroup);
            }
            this.currentGroup.add(state);
        } else {
            List group = new ArrayList();
            group.add(state);
            this.undoStack.push(group);
        }
        clearRedo();
        if (this.listener != null) {
            this.listener.onStackChanged(this.undoStack.size(), this.redoStack.size());
        }
    }

    /**
     * Popping an empty stack throws EmptyStackException, so callers should check the counts from
     * the listener first; redo follows the same rule.
     */
    public List undo() {
        List group = (List) this.undoStack.pop();
        this.redoStack.push(group);
        if (this.listener != null) {
            this.listener.onStackChanged(this.undoStack.size(), this.redoStack.size());
        }
        return group;
    }

    public List redo() {
        List group = (List) this.redoStack.pop();
        this.undoStack.push(group);
        if (this.listener != null) {
            this.listener.onStackChanged(this.undoStack.size(), this.redoStack.size());
        }
        return group;
    }

    public void setBatching(boolean batching) {
        // The open group is dropped only when the flag changes, so calling setBatching(true) twice
        // keeps adding to the same group, while turning batching off and on again starts a new
        // one.
        if (this.batching != batching) {
            this.batching = batching;
            this.currentGroup = null;
        }
    }

    public void setListener(StackListener listener) {
        this.listener = listener;
    }

    public interface StackListener {
        void onStackChanged(int undoCount, int redoCount);
    }
}
