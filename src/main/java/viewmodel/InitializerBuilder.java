package viewmodel;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * A collection of initializers for each specific ViewModel class. To be filled with
 * initializers for each ViewModel and then used when creating a ViewModelProvider.Factory.
 */
public final class InitializerBuilder {

    /**
     * Insertion order matters because the factory uses the last matching initializer. A later add
     * for the same class overrides an earlier one.
     */
    public final List<ViewModelInitializer> initializers = new ArrayList<>();

    /**
     * Adds an initializer for a specific class of ViewModel for the ViewModelProvider.Factory
     * created by this builder.
     */
    public final void addInitializer(kotlin.reflect.KClass clazz, Function1 initializer) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        initializers.add(new ViewModelInitializer(kotlin.jvm.JvmClassMappingKt.getJavaClass(clazz), initializer));
    }

    /**
     * Creates an instance of the ViewModelProvider.Factory containing all initializers
     * set on this builder.
     */
    public final ViewModelProvider.Factory build() {
        // Each build snapshots the list into a new array. Later adds don't reach factories already
        // built.
        return new InitializerViewModelFactory(initializers.toArray(new ViewModelInitializer[0]));
    }
}
