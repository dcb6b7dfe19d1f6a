// Stand-in for Cloud Firestore's Query, QuerySnapshot and Source: a query reads the documents
// directly in its collection from the in-memory server.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

enum class Source { DEFAULT, SERVER, CACHE }

class QuerySnapshot(@JvmField val documents: List<DocumentSnapshot>)

class Query(@JvmField val firestore: FirebaseFirestore, @JvmField val collectionPath: String) {
    internal fun documents(): List<DocumentSnapshot> = synchronized(firestore) {
        firestore.documents.values.filter { it.reference.path.substringBeforeLast('/', "") == collectionPath }
    }

    // Every source reads the server, which is in memory.
    fun get(source: Source): Task<QuerySnapshot> = completed(QuerySnapshot(documents()))
}
