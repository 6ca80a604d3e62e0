/*
 * Static helpers: two array checks built on CollectionUtils.isEmpty, a reflective field read that
 * walks up the class hierarchy, and a dialog-fragment display that uses either a
 * state-loss-tolerant add or the normal show.
 */
package reflect;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Field;

import app.collection.CollectionUtils;

/**
 * Reads fields that the SDK hides, shows framework dialog fragments, and checks arrays.
 */
public final class ReflectionUtils {
    public static boolean isEmptyArray(Object[] array) {
        return CollectionUtils.isEmpty(array);
    }

    /**
     * True when the array is empty or any of its texts is.
     */
    public static boolean isAnyEmpty(String[] array) {
        if (CollectionUtils.isEmpty(array)) {
            return true;
        }
        for (String text : array) {
            if (TextUtils.isEmpty(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the value of the named field, declared on the object's class or a superclass, or
     * null when it cannot be read.
     */
    public static Object getField(Object target, String name) {
        if (target == null) {
            return null;
        }
        // The walk starts at the runtime class and goes upward, so a field declared lower down
        // hides a same-named field higher up.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                // Private fields become readable here. Any failure other than a missing field ends
                // the whole search with null; superclasses are not tried after it.
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }


    /**
     * Sets the arguments, when given, and shows the fragment while the activity lives. With
     * allowStateLoss the transaction may commit after the activity saved its state.
     */
    public static void showFragment(Activity activity, DialogFragment fragment, Bundle args, boolean allowStateLoss) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (args != null) {
            fragment.setArguments(args);
        }
        // The class name is the tag, which is why callers look the dialog up with
        // findFragmentByTag(SomeDialog.class.getName()).
        String tag = fragment.getClass().getName();
        if (allowStateLoss) {
            // Adding without a container is what show does internally. commitAllowingStateLoss
            // avoids the IllegalStateException a plain commit throws after onSaveInstanceState.
            activity.getFragmentManager().beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        } else {
            fragment.show(activity.getFragmentManager(), tag);
        }
    }
}
