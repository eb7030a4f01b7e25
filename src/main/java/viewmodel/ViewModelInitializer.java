package viewmodel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Contains all information the ViewModelProvider.Factory needs to initialize a specific class
 * of ViewModels.
 */
public final class ViewModelInitializer {

    /**
     * The factory matches a request against this class. It then returns the result of
     * initializer.invoke(extras) only if that result is a ViewModel.
     */
    public final Class clazz;
    public final Function1 initializer;

    /**
     * Creates a new instance of ViewModelInitializer for a class clazz and
     * one initializer corresponding to the class clazz.
     */
    public ViewModelInitializer(Class clazz, Function1 initializer) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.clazz = clazz;
        this.initializer = initializer;
    }

    /**
     * The class of the ViewModel as key by which the corresponding initializer to
     * initialize the ViewModel is identified during ViewModel creation.
     */
    public final Class getClazz() {
        return this.clazz;
    }

    /**
     * The initializer needed to be called to create a ViewModel for the declared clazz.
     */
    public final Function1 getInitializer() {
        return this.initializer;
    }
}
