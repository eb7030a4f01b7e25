/*
 * Runs one outline trace on whichever thread executes it and keeps the result. The result stays
 * null until run finishes, and it is null if the trace was cancelled.
 */
package app.outline;

import android.graphics.Bitmap;
import android.graphics.Path;

public class OutlineTask implements Runnable {

    public OutlineTracer tracer;
    public Path path;
    public Bitmap bitmap;

    public OutlineTask(Bitmap bitmap) {
        this.bitmap = bitmap;
        tracer = new OutlineTracer();
    }

    public void cancel() {
        tracer.cancel();
    }

    public Path getPath() {
        return path;
    }

    @Override
    public void run() {
        path = tracer.traceOutline(bitmap);
    }
}
