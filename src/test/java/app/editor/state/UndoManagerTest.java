/*
 * Drives UndoManager with Releasable states that record their names when released and print them
 * in toString. This lets undo and redo results be compared as list strings and lets the release
 * order be checked. One test traces the listener's undo/redo counts through batching; the other
 * shows which states a new push releases and in what order.
 */
package app.editor.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The cutout editor's undo history: a group per step (one state, or every state pushed while a
 * menu batches), undone and redone whole; a new step drops and releases the redo branch.
 */
public class UndoManagerTest {
    /**
     * Names of released states in release order, filled by the states built in the state helper.
     */
    private final List<String> released = new ArrayList<>();
    /**
     * Listener output, one "undo/redo" entry per callback.
     */
    private final List<String> counts = new ArrayList<>();

    private Releasable state(final String name) {
        return new Releasable() {
            @Override
            public void release() {
                released.add(name);
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    @Test
    public void batchedStatesUndoAndRedoAsOneStep() {
        UndoManager manager = new UndoManager();
        // Set before the first push, so every count change from then on is recorded.
        manager.setListener((undo, redo) -> counts.add(undo + "/" + redo));
        Releasable bg = state("bg");
        manager.push(bg);
        manager.setBatching(true);
        manager.push(state("outline"));
        manager.push(state("color"));
        manager.setBatching(false);
        // Turning batching off and on again starts a new group, so "size" is undone alone and not
        // with outline and color.
        manager.setBatching(true);
        manager.push(state("size"));
        manager.setBatching(false);

        assertEquals("[size]", manager.undo().toString());
        assertEquals("[size]", manager.redo().toString());
        manager.undo();
        assertEquals("[outline, color]", manager.undo().toString());
        // Each push, undo and redo reports once, and the setBatching calls add nothing. The color
        // push repeats 2/0 because it joins the outline's open group.
        assertEquals(Arrays.asList("1/0", "2/0", "2/0", "3/0", "2/1", "3/0", "2/1", "1/2"), counts);
        // The last undo returns the first group, holding the very bg object. Undo and redo release
        // nothing, as the empty released list shows.
        assertSame(bg, manager.undo().get(0));
        assertTrue(released.isEmpty());
    }

    @Test
    public void aNewStepReleasesTheRedoBranch() {
        UndoManager manager = new UndoManager();
        manager.push(state("a"));
        manager.push(state("b"));
        manager.setBatching(true);
        manager.push(state("c"));
        manager.push(state("d"));
        manager.setBatching(false);
        manager.undo();
        manager.undo();
        // After two undos, [c, d] and [b] wait on the redo side. Pushing e drops that branch,
        // releasing c, d, then b, and leaves e on top of a.
        manager.push(state("e"));
        assertEquals(Arrays.asList("c", "d", "b"), released);
        assertEquals("[e]", manager.undo().toString());
        assertEquals("[a]", manager.undo().toString());
    }
}
