// Stand-in for Firestore's ListenerRegistration: remove detaches a snapshot listener.
package com.google.firebase.firestore

fun interface ListenerRegistration {
    fun remove()
}
