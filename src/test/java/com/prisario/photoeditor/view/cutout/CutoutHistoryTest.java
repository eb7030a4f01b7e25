package com.prisario.photoeditor.view.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.widget.library.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.editor.StoragePaths;

/**
 * The cutout undo/redo stack: each pushed state is undone back to the start, redone, and a new
 * state drops what could be redone.
 */
@RunWith(RobolectricTestRunner.class)
public class CutoutHistoryTest {

    @Test
    public void undoRedoAndANewStateDropsTheRedoStack() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().initialize(app);
        StoragePaths.initRootPath(app, "BackgroundEraser");
        CutoutHistory history = new CutoutHistory();
        List<String> sizes = new ArrayList<>();
        // The listener receives the undo and redo stack sizes after every change.
        history.setListener((undo, redo) -> sizes.add(undo + "/" + redo));
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        String first = history.pushBitmap(bitmap);
        // The same bitmap pushed twice still makes two separate states.
        String second = history.pushBitmap(bitmap);
        assertEquals(second, history.getCurrentFilePath());
        assertEquals(first, history.undo());
        // Undoing the first state goes back to the start, which has no file.
        assertNull(history.undo());
        assertNull(history.getCurrentFilePath());
        assertEquals(first, history.redo());
        String third = history.pushBitmap(bitmap);
        // The new push cleared the redo stack.
        assertEquals(0, history.redoStack.size());
        assertEquals(third, history.getCurrentFilePath());
        // push 1/0, push 2/0, undo 1/1, undo 0/2, redo 1/1, then a new push gives 2/0 rather than
        // 2/1.
        assertEquals(List.of("1/0", "2/0", "1/1", "0/2", "1/1", "2/0"), sizes);
    }
}
