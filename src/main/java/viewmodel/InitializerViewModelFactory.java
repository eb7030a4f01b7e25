package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

/**
 * A {@link ViewModelProvider.Factory} that constructs a new ViewModel using a set of
 * {@link ViewModelInitializer} as a factory declaration. You can present one or more initializers
 * from which the appropriate {@link ViewModel} is determined by the class parameter that is
 * provided at creation time. The given instance creates a new ViewModel based on
 * the {@link CreationExtras} entered and the initializer corresponding to the declared
 * ViewModel class.
 */
public final class InitializerViewModelFactory implements ViewModelProvider.Factory {
    /**
     * The array is stored as passed, not copied.
     */
    public final ViewModelInitializer[] initializers;

    /**
     * Creates a factory for the given vararg of ViewModelInitializer.
     */
    public InitializerViewModelFactory(ViewModelInitializer... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public ViewModel create(Class modelClass) {
        return ViewModelProvider.Factory.super.create(modelClass);
    }

    /**
     * Creates a new instance of the given class using the last initializer whose class
     * equals it.
     */
    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Intrinsics.checkNotNullParameter(extras, "extras");

        ViewModelInitializer[] initializers = this.initializers;
        ViewModel viewModel = null;

        // The loop never breaks, so every matching initializer runs and the last match wins. If a
        // later match returns something other than a ViewModel, the result goes back to null.
        for (ViewModelInitializer initializer : initializers) {
            if (Intrinsics.areEqual(initializer.getClazz(), modelClass)) {
                Object initializedViewModel = initializer.getInitializer().invoke(extras);
                if (initializedViewModel instanceof ViewModel) {
                    viewModel = (ViewModel) initializedViewModel;
                } else {
                    viewModel = null;
                }
            }
        }

        // This is also thrown when a matching initializer returned null or a non-ViewModel.
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
        return viewModel;
    }

}
