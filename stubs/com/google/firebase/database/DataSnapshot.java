// Stand-in for the Firebase Realtime Database client: a node's JSON value, converted to an object by
// calling its public setters set<Key> with the node's values.
package com.google.firebase.database;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import org.json.JSONObject;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * Fills only public one-argument set<Key> methods and leaves unmatched keys unset. The
     * Firebase client also fills public fields and converts nested objects and lists, which end
     * here in a DatabaseException from convert.
     */
    public <T> T getValue(Class<T> type) {
        if (value == null) return null;
        if (!(value instanceof JSONObject)) {
            if (type.isInstance(value)) return type.cast(value);
            throw new DatabaseException("Can't convert " + value + " to " + type.getName());
        }
        JSONObject node = (JSONObject) value;
        T object;
        try {
            object = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException(type.getName() + " needs a public no-argument constructor", e);
        }
        for (Iterator<String> keys = node.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object v = node.opt(key);
            if (key.isEmpty() || v == null || v == JSONObject.NULL) continue;
            Method setter = findSetter(type, "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1));
            if (setter == null) continue;
            try {
                setter.invoke(object, convert(v, setter.getParameterTypes()[0], key));
            } catch (IllegalAccessException e) {
                throw new DatabaseException("Can't call " + setter.getName(), e);
            } catch (InvocationTargetException e) {
                throw new DatabaseException(setter.getName() + " failed", e.getCause());
            }
        }
        return object;
    }

    private static Method findSetter(Class<?> type, String name) {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1) return m;
        }
        return null;
    }

    private static Object convert(Object v, Class<?> p, String key) {
        if ((p == boolean.class || p == Boolean.class) && v instanceof Boolean) return v;
        if (p == String.class && v instanceof String) return v;
        if (v instanceof Number) {
            Number n = (Number) v;
            if (p == int.class || p == Integer.class) return n.intValue();
            if (p == long.class || p == Long.class) return n.longValue();
            if (p == double.class || p == Double.class) return n.doubleValue();
        }
        throw new DatabaseException("Can't convert value of \"" + key + "\" (" + v + ") to " + p.getName());
    }
}
