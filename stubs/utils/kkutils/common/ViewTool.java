// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.common;

import android.view.View;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ViewTool {
    static final int TAGS = 0x7f3fffff;
    static int keyNext = 1;

    /**
     * Binds every View-typed field of owner (and of its superclasses, up to stopClass when it is
     * given) to the view under parent whose id name equals the field's name. Fields with no such
     * view keep their value.
     */
    public static void initViews(View parent, Object owner, Class stopClass) {
        if (parent == null || owner == null) return;
        for (Class c = owner.getClass(); c != null && c != Object.class && c != stopClass; c = c.getSuperclass()) {
            if (c.getName().startsWith("android")) break;
            for (Field field : c.getDeclaredFields()) {
                if (!View.class.isAssignableFrom(field.getType())) continue;
                int id = parent.getResources().getIdentifier(field.getName(), "id", parent.getContext().getPackageName());
                if (id == 0) continue;
                View view = parent.findViewById(id);
                if (view == null || !field.getType().isInstance(view)) continue;
                try {
                    field.setAccessible(true);
                    field.set(owner, view);
                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }
        }
    }

    /** A fresh key for setTag/getTag, so different callers don't share a slot. */
    public static synchronized int initKey() {
        return keyNext++;
    }

    /** Tags by any int key, kept in one map on the view (View.setTag(int, ..) takes resource ids only). */
    public static void setTag(View view, Object tag, int key) {
        tags(view).put(key, tag);
    }

    public static Object getTag(View view, int key) {
        return tags(view).get(key);
    }

    static HashMap<Integer, Object> tags(View view) {
        HashMap<Integer, Object> map = (HashMap<Integer, Object>) view.getTag(TAGS);
        if (map == null) {
            map = new HashMap<>();
            view.setTag(TAGS, map);
        }
        return map;
    }
}
