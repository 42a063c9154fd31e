// Local replacement of the Firebase Realtime Database: the tree is read from a JSON file.
package com.google.firebase.database;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseReference {
    private final String file;

    DatabaseReference(String file) {
        this.file = file;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        try {
            // The listener runs once, synchronously, inside this call, while Firebase calls it
            // later on the main thread and again after every change.
            listener.onDataChange(new DataSnapshot(new JSONObject(Files.readString(Paths.get(file)))));
        } catch (IOException | JSONException e) {
            // A missing or malformed file is reported as a cancel, a case Firebase's server-backed
            // database does not have.
            listener.onCancelled(new DatabaseError());
        }
        return listener;
    }

    // The file is read once when a listener is added, so no listener is kept.
    public void removeEventListener(ValueEventListener listener) {
    }
}
