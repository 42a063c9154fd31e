// Local replacement of the Firebase Realtime Database: the tree is read from a JSON file.
package com.google.firebase.database;

public class FirebaseDatabase {
    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        // The root is a local JSON file, named by the tallerix.database property or else
        // stubs/database.json, not a server database.
        return new DatabaseReference(System.getProperty("tallerix.database", "stubs/database.json"));
    }
}
