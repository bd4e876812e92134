// Stand-in for the Firebase Realtime Database client: receives a node's value or the read failure.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
