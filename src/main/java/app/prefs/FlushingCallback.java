/*
 * Wraps a Handler.Callback so that, for seven message codes, the pending shared-preference
 * finishers are cleared through QueuedWorkFlusher before the message reaches the wrapped callback.
 */
package app.prefs;

import android.os.Handler;
import android.os.Message;

public class FlushingCallback implements Handler.Callback
{
    public Handler.Callback next;
    
    public FlushingCallback(final Handler.Callback next) {
        super();
        this.next = next;
    }
    
    public final void flushWork() {
        QueuedWorkFlusher.flushPendingWork();
    }
    
    // Clears the pending QueuedWork finishers for these messages, then hands the message on
    @Override
    public boolean handleMessage(final Message message) {
        switch (message.what) {
            case 101:
            case 102:
            case 103:
            case 104:
            case 115:
            case 116:
            case 137: {
                this.flushWork();
                break;
            }
            default: {
                break;
            }
        }
        if (this.next != null) {
            this.next.handleMessage(message);
        }
        // Returning false lets the Handler run its own handleMessage as well; the wrapped
        // callback's result is ignored.
        return false;
    }
}
