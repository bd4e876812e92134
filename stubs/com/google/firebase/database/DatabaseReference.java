// Stand-in for the Firebase Realtime Database client: a node of the local JSON document (see
// FirebaseDatabase), read once per listener and reported on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DatabaseReference {
    static final String FILE_PROPERTY = "firebase.database.file";

    private final FirebaseDatabase database;
    private final String path;
    private final Set<ValueEventListener> listeners = new HashSet<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public FirebaseDatabase getDatabase() {
        return database;
    }

    /**
     * Reads the file once, at registration, and posts a single onDataChange or onCancelled. The
     * Firebase client instead keeps the listener attached and calls it again on every later change
     * of the node.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        listeners.add(listener);
        Object node;
        try {
            node = readNode();
        } catch (Exception e) {
            DatabaseError error = new DatabaseError(e.getMessage(), e);
            main.post(() -> {
                if (listeners.contains(listener)) listener.onCancelled(error);
            });
            return listener;
        }
        DataSnapshot snapshot = new DataSnapshot(node);
        main.post(() -> {
            if (listeners.contains(listener)) listener.onDataChange(snapshot);
        });
        return listener;
    }

    /** A removed listener is called no more, not even with a read still on its way. */
    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    private Object readNode() throws Exception {
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null || file.isEmpty()) {
            throw new IllegalStateException("No database document: system property " + FILE_PROPERTY + " is not set");
        }
        Object node;
        try {
            node = new JSONTokener(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).nextValue();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read database document " + file + ": " + e, e);
        }
        for (String key : path.split("/")) {
            if (key.isEmpty()) continue;
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return node == JSONObject.NULL ? null : node;
    }
}
