// Stand-in for the Firebase Realtime Database client, whose server can't be had here: the members
// the app calls, reading the database tree from a JSON file (see FirebaseDatabase).
package com.google.firebase.database;

/** Receives the value at a path, or why it can't be read. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
