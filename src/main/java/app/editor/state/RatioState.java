/*
 * Keeps current and previous RatioEntity references as a Releasable undo entry; both start null
 * and are stored without copying.
 */
package app.editor.state;

import com.prisario.photoeditor.entity.RatioEntity;

public class RatioState implements Releasable {
    public RatioEntity current;
    public RatioEntity previous;

    public void setCurrent(RatioEntity current) {
        this.current = current;
    }

    public RatioEntity getCurrent() {
        return this.current;
    }

    public void setPrevious(RatioEntity previous) {
        this.previous = previous;
    }

    public RatioEntity getPrevious() {
        return this.previous;
    }

    @Override
    public void release() {
    }
}
