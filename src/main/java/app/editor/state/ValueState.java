/*
 * Holds a current and a previous int as a Releasable undo entry; both start at 0 and are stored
 * without checks.
 */
package app.editor.state;

public class ValueState implements Releasable {
    public int current;
    public int previous;

    public ValueState() {
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getCurrent() {
        return this.current;
    }

    public void setPrevious(int previous) {
        this.previous = previous;
    }

    public int getPrevious() {
        return this.previous;
    }

    @Override
    public void release() {
    }
}
