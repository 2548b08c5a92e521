/*
 * Stand-in for icepick (frankiesardo:icepick), which no registry serves here. In place of the
 * generated helpers it reads and writes the @State fields of the target and its superclasses by
 * reflection, one Bundle entry per field.
 */
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public final class Icepick {

    private Icepick() {
    }

    public static void saveInstanceState(Object target, Bundle state) {
        try {
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : stateFields(c)) {
                    put(state, key(field), field.get(target));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("deprecation")
    public static <T> void restoreInstanceState(T target, Bundle state) {
        if (state == null) {
            return;
        }
        state.setClassLoader(target.getClass().getClassLoader());
        try {
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : stateFields(c)) {
                    if (state.containsKey(key(field))) {
                        field.set(target, state.get(key(field)));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ArrayList<Field> stateFields(Class<?> c) {
        ArrayList<Field> fields = new ArrayList<>();
        for (Field field : c.getDeclaredFields()) {
            // setAccessible lets private @State fields work here, whereas Icepick's processor
            // rejects private fields because its generated helpers assign them directly.
            if (field.isAnnotationPresent(State.class) && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String key(Field field) {
        return "icepick:" + field.getDeclaringClass().getName() + "." + field.getName();
    }

    @SuppressWarnings("unchecked")
    private static void put(Bundle state, String key, Object value) {
        // The put method follows the runtime value, not the declared field type that Icepick's
        // generated code uses, so a null of any type goes through putString.
        if (value == null || value instanceof String) {
            state.putString(key, (String) value);
        } else if (value instanceof Bundle) {
            state.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            state.putParcelable(key, (Parcelable) value);
        } else if (value instanceof CharSequence) {
            state.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof ArrayList && allParcelable((ArrayList<?>) value)) {
            state.putParcelableArrayList(key, (ArrayList<Parcelable>) value);
        } else {
            // Boxed primitives, arrays and other collections are Serializable.
            state.putSerializable(key, (Serializable) value);
        }
    }

    private static boolean allParcelable(ArrayList<?> list) {
        for (Object item : list) {
            if (!(item instanceof Parcelable)) {
                return false;
            }
        }
        return true;
    }
}
