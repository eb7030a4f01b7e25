package com.widget.library;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection lookups that search a class and its superclasses, make what they find accessible, and
 * return null (or false) instead of throwing when it is not there.
 */
public abstract class ReflectUtils {
    /**
     * The first method of that name declared by the class or a superclass.
     */
    public static Method findMethod(Class<?> cls, String name) {
        // Overloads are not told apart: the first method with the name, in the order
        // getDeclaredMethods returns them, wins.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * The field of that name declared by the class or a superclass.
     */
    public static Field getDeclaredField(Class<?> cls, String name) {
        // A field in a subclass hides one of the same name further up; the nearest declaration is
        // returned.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Not declared here: try the superclass.
            }
        }
        return null;
    }

    /**
     * target must not be null. A missing field, refused access and a field holding null all give
     * null.
     */
    public static Object getFieldValue(Object target, String name) {
        Field field = getDeclaredField(target.getClass(), name);
        try {
            return field == null ? null : field.get(target);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    public static Object getStaticFieldValueByName(String className, String name) {
        try {
            // Class.forName loads and initializes the class, running its static initializers.
            Field field = getDeclaredField(Class.forName(className), name);
            // get(null) reads a static field only; the named field must be static.
            return field == null ? null : field.get(null);
        } catch (ClassNotFoundException | IllegalAccessException e) {
            return null;
        }
    }

    /**
     * True when the named class exists and is the given type or a subtype of it.
     */
    public static boolean isAssignableByName(String className, Class<?> type) {
        try {
            // Loading the class by name also initializes it.
            return type.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
