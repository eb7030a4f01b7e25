package viewmodel;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import t6.l_2;

import u6.k_2;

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
    public final void addInitializer(y6.b_2 clazz, l_2 initializer) {
        k_2.e(clazz, "clazz");
        k_2.e(initializer, "initializer");
        initializers.add(new ViewModelInitializer(s6.a_2.a(clazz), initializer));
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
