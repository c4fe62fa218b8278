// Stand-in for the Firebase Realtime Database client, whose server can't be had here: the members
// the app calls, reading the database tree from a JSON file (the shape of a Realtime Database
// export) that the system property firebase.database.file names.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The database: the tree in the file that the setting names, read anew at each query. */
public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.file";
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** The root of the tree; the message of the exception says why it can't be had. */
    static JSONObject readRoot() throws IOException, JSONException {
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) {
            throw new IOException("No database file: the setting " + FILE_PROPERTY + " is not set");
        }
        String text;
        try {
            text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IOException("Can't read the database file " + file + ": " + e, e);
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new JSONException("The database file " + file + " is not a JSON object: " + e.getMessage());
        }
    }
}
