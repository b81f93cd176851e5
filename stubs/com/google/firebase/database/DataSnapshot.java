// Stand-in for the Firebase Realtime Database: the data at one node of the served JSON tree.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The child nodes, in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            TreeSet<String> keys = new TreeSet<>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            for (String childKey : keys) {
                children.add(new DataSnapshot(childKey, object.opt(childKey)));
            }
        }
        return children;
    }

    /**
     * Fills a new instance's fields from the record's properties of the same names. A property
     * whose JSON type doesn't fit its field (a number for a String, text for an int) throws.
     */
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof JSONObject)) {
            return null;
        }
        JSONObject record = (JSONObject) value;
        try {
            T instance = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                Object property = record.opt(field.getName());
                if (property == null) {
                    continue;
                }
                boolean fits = field.getType() == String.class ? property instanceof String
                        : field.getType() == int.class && property instanceof Number;
                if (!fits) {
                    throw new DatabaseException("Failed to convert value of type "
                            + property.getClass().getName() + " to " + field.getType().getName());
                }
                field.setAccessible(true);
                field.set(instance, property instanceof Number ? ((Number) property).intValue() : property);
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't map " + key + " to " + type.getName() + ": " + e);
        }
    }
}
