// Stand-in for the Firebase Realtime Database, a server that can't be had here. It serves the JSON
// tree in the file that the system property firebase.database.file names.
package com.google.firebase.database;

public class FirebaseDatabase {
    public static final String DATA_FILE_PROPERTY = "firebase.database.file";
    private static FirebaseDatabase instance;

    public static FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(System.getProperty(DATA_FILE_PROPERTY), path);
    }
}
