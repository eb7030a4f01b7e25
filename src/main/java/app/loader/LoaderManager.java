package app.loader;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Factory for loader managers whose loaders live in the owner's view model store, not in the owner
 * itself.
 */
public abstract class LoaderManager {
    /**
     * Creates a manager for the given owner, which must also be a {@link ViewModelStoreOwner}.
     *
     * @param lifecycleOwner The owner whose view model store keeps the loaders.
     */
    @SuppressWarnings("TypeParameterUnusedInFormals")
    public static <T extends LifecycleOwner> LoaderManager
    create(T lifecycleOwner) {
        // The cast throws ClassCastException when the owner is not also a ViewModelStoreOwner,
        // since the type bound only asks for LifecycleOwner.
        return new LoaderManagerImpl(lifecycleOwner,
                ((ViewModelStoreOwner) lifecycleOwner).getViewModelStore());
    }

    public abstract void destroy();

    /**
     * Print the LoaderManager's state into the given stream.
     *
     * @param prefix Text to print at the front of each line.
     * @param fd     The raw file descriptor that the dump is being sent to.
     * @param writer The writer to print to.
     * @param args   Additional arguments to the dump request.
     */
    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

}
