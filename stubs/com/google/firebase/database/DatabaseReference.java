// Stand-in for the Firebase Realtime Database: a path in the served JSON tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final String dataFile;
    private final String path;
    private final List<ValueEventListener> listeners = new ArrayList<>();

    DatabaseReference(String dataFile, String path) {
        this.dataFile = dataFile;
        this.path = path;
    }

    /**
     * Reads the data file and hands the node at this path to the listener on the main thread,
     * after this call returns. A missing node gives an empty snapshot; a file that can't be read
     * or parsed reaches onCancelled. A listener removed before then hears nothing.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!listeners.remove(listener)) {
                return;
            }
            Object node;
            try {
                node = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
            } catch (Exception e) {
                listener.onCancelled(new DatabaseError("Can't read " + dataFile + ": " + e));
                return;
            }
            String key = null;
            for (String part : path.split("/")) {
                key = part;
                node = node instanceof JSONObject ? ((JSONObject) node).opt(part) : null;
            }
            listener.onDataChange(new DataSnapshot(key, node));
        });
        return listener;
    }

    /** The served data does not change, so every listener hears the node once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        addValueEventListener(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
