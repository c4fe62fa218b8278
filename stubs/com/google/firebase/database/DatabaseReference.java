// Stand-in for the Firebase Realtime Database client, whose server can't be had here: the members
// the app calls, reading the database tree from a JSON file (see FirebaseDatabase).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A path in the tree, such as "PosterFrame/Ramadan/". */
public class DatabaseReference {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String path;
    private final List<ValueEventListener> pending = new ArrayList<>();

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Reads the value at this path once and hands it to the listener on the main thread, or the
     * reason it can't be read to onCancelled. A listener removed before then hears nothing.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        pending.add(listener);
        MAIN.post(() -> {
            if (!pending.remove(listener)) {
                return;
            }
            Object value;
            try {
                value = FirebaseDatabase.readRoot();
            } catch (Exception e) {
                listener.onCancelled(new DatabaseError(e.getMessage()));
                return;
            }
            for (String key : path.split("/")) {
                if (key.isEmpty()) {
                    continue;
                }
                if (value instanceof JSONObject) {
                    value = ((JSONObject) value).opt(key);
                } else if (value instanceof JSONArray && key.matches("\\d+")) {
                    value = ((JSONArray) value).opt(Integer.parseInt(key));
                } else {
                    value = null;
                }
            }
            listener.onDataChange(new DataSnapshot(value));
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        pending.remove(listener);
    }
}
