package com.prisario.photoeditor.manager.save;

import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * Where a save task writes one picture: a plain file (FileSaver) or a media store entry
 * (MediaStoreSaver).
 */
public interface OutputSaver {

    /**
     * The stream to compress into, or null when nothing can be written.
     */
    OutputStream createOutputStream() throws FileNotFoundException;

    /**
     * Always called after writing: closes the stream, then records the picture on success or
     * removes what was left on failure.
     */
    void finishSave(OutputStream outputStream, boolean success);
}
