// Stand-in for the Firebase Realtime Database client, whose server can't be had here: the members
// the app calls, reading the database tree from a JSON file (see FirebaseDatabase).
package com.google.firebase.database;

/** Why a query could not be answered. */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
