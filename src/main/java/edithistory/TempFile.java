/*
 * Undo record for a labelled file at a path; release deletes the file if it exists and ignores
 * whether deletion succeeds.
 */
package edithistory;

import java.io.File;

public class TempFile  implements Undoable {

    public String label;
    public String path;

    public TempFile(String label,String path) {
        this.label = label;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void release() {
        File f = new File(path);
        if(f.exists()){
            f.delete();
        }
    }
}
