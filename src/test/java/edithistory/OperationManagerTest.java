/*
 * Records a text sticker edit in OperationManager, then checks undo, redo, and that a push after
 * an undo drops the undone entry. Undo and redo only hand the operation back; the caller restores
 * its saved or current state onto the sticker. A listener collects the undo and redo sizes after
 * each change, giving the sequence checked at the end.
 */
package edithistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.widget.library.ActivityTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import photo.text.TextSticker;

/**
 * The edit history: a text edit recorded as a sticker operation is undone to the text before it
 * and redone to the text after it, and a new entry releases what could be redone (a temp file is
 * deleted).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OperationManagerTest {

    @Test
    public void undoRedoAndANewEntryReleasesTheRedoEntries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().initialize(app);
        OperationManager history = new OperationManager();
        List<String> sizes = new ArrayList<>();
        history.setListener((undo, redo) -> sizes.add(undo + "/" + redo));

        TextSticker sticker = new TextSticker(app, 0);
        sticker.setText("before").refresh();
        StickerOperation operation = new StickerOperation(sticker);
        // The saved state has to be captured before the edit and the current state after it, or
        // undo and redo would restore the same text.
        operation.captureSavedState();
        sticker.setText("after").setBold(true).refresh();
        operation.captureCurrentState();
        history.push(operation);

        // Undo changes nothing on the sticker by itself; the next line applies the saved state.
        StickerOperation undone = (StickerOperation) history.undo();
        assertSame(operation, undone);
        undone.getEditor().restoreState(undone.getSavedState());
        assertEquals("before", sticker.getTextString());
        assertFalse(sticker.isBold());
        ((StickerOperation) history.redo()).getEditor().restoreState(operation.getCurrentState());
        assertEquals("after", sticker.getTextString());
        assertTrue(sticker.isBold());

        File file = new File(app.getCacheDir(), "edit.png");
        assertTrue(file.createNewFile());
        history.push(new TempFile("edit", file.getPath()));
        history.undo();
        // Pushing while the temp file entry sits on the redo side releases it, which deletes
        // edit.png.
        history.push(new FrameChange(null, null));
        assertFalse(file.exists());
        // Traced: push 1/0, undo 0/1, redo 1/0, push temp file 2/0, undo 1/1, push frame change
        // 2/0.
        assertEquals(List.of("1/0", "0/1", "1/0", "2/0", "1/1", "2/0"), sizes);
    }
}
