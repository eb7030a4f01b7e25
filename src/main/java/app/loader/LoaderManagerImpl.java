/*
 * Binds a LifecycleOwner to a LoaderViewModel held in that owner's ViewModelStore, so the loader
 * table lives as long as the store, not as long as this manager object. getInstance goes through a
 * ViewModelProvider with FACTORY, so every manager created on the same store shares one view
 * model. dump and destroy only forward to that shared view model. Loaders are kept in a
 * SparseArray keyed by int id.
 */
package app.loader;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import androidx.core.util.DebugUtils;

import sparsearray.SparseArray;

public class LoaderManagerImpl extends LoaderManager {

    public final LifecycleOwner lifecycleOwner;
    public final LoaderViewModel viewModel;

    public LoaderManagerImpl(LifecycleOwner lifecycleOwner,
                      ViewModelStore viewModelStore) {
        this.lifecycleOwner = lifecycleOwner;
        // A second manager built on the same store receives this same LoaderViewModel, because the
        // provider returns the instance already kept in the store.
        viewModel = LoaderViewModel.getInstance(viewModelStore);
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        viewModel.dump(prefix, fd, writer, args);
    }

    @Override
    public void destroy() {
        viewModel.destroyAllLoaders();
    }

    @Override
    public String toString() {
        // The identity hash in hex tells apart managers whose owners share a class.
        StringBuilder sb = new StringBuilder(128);
        sb.append("LoaderManager{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" in ");
        DebugUtils.buildShortClassTag(lifecycleOwner, sb);
        sb.append("}}");
        return sb.toString();
    }

    /**
     * ViewModel to retain data in configuration changes
     */
    public static class LoaderViewModel extends ViewModel {
        //------------------------------------------------------------------------------
        // Static methods and factories
        //------------------------------------------------------------------------------

        public static final ViewModelProvider.Factory FACTORY = new ViewModelProvider.Factory() {
            // Ignores modelClass and always builds a LoaderViewModel. The unchecked cast holds
            // because getInstance asks only for LoaderViewModel.class.
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                //noinspection unchecked
                return (T) new LoaderViewModel();
            }

            // Routes the extras-aware call to the interface default, which ends in the
            // one-argument create above.
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
                //noinspection unchecked
                return (T) ViewModelProvider.Factory.super.create(modelClass, extras);
            }
        };

        /**
         * Returns the view model kept in the given store, creating it if needed.
         *
         * @param viewModelStore The store holding the view model.
         */
        public static LoaderViewModel getInstance(
                ViewModelStore viewModelStore) {
            // The provider stores the model under a key derived from the class. Repeated calls
            // with the same store therefore return the existing instance instead of creating
            // another.
            ViewModelProvider viewModelProvider = new ViewModelProvider(viewModelStore,
                    FACTORY);
            return viewModelProvider.get(LoaderViewModel.class);
        }

        //------------------------------------------------------------------------------
        // Non-static methods and fields
        //------------------------------------------------------------------------------
        public SparseArray loaders = new SparseArray();
        public boolean mHasRun = false;

        /**
         * Runs when the owning store is cleared. With an empty table it only clears it.
         */
        @Override
        public void onCleared() {
            super.onCleared();
            if (loaders.size() > 0) {
                android.support.v4.media.a_2.a(loaders.valueAt(0));
                throw null;
            }
            loaders.clear();
        }

        /**
         * Writes nothing when no loaders are held. Otherwise it writes a "Loaders:" header after
         * prefix.
         */
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
            if (loaders.size() > 0) {
                writer.print(prefix);
                writer.println("Loaders:");
                String innerPrefix = prefix + "    ";
                for (int i = 0; i < loaders.size(); i++) {
                    android.support.v4.media.a_2.a(loaders.valueAt(i));
                    writer.print(prefix);
                    writer.print("  #");
                    writer.print(loaders.keyAt(i));
                    writer.print(": ");
                    throw null;
                }
            }
        }

        public void destroyAllLoaders() {
            for (int i = 0; i < loaders.size(); i++) {
                android.support.v4.media.a_2.a(loaders.valueAt(i));
                throw null;
            }
        }
    }
}
