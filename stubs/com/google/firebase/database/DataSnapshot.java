// Local replacement of the Firebase Realtime Database: the tree is read from a JSON file.
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        // A path is looked up as a single key here, so "a/b" finds nothing, whereas Firebase walks
        // each slash-separated segment.
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(path) : null);
    }

    public Object getValue() {
        if (value instanceof Number && ((Number) value).doubleValue() % 1 == 0) {
            // Whole numbers come back as Long as in Firebase, but a nested object stays a
            // JSONObject, not a Map.
            return ((Number) value).longValue();
        }
        return value;
    }
}
