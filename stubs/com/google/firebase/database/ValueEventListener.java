// Local replacement of the Firebase Realtime Database: the tree is read from a JSON file.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
