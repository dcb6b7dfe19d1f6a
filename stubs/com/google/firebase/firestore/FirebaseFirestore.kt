// Stand-in for Cloud Firestore's FirebaseFirestore: an in-memory server holding documents by path
// and the named queries that loaded bundles give.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.Timestamp
import java.util.Date
import java.util.TreeMap

class FirebaseFirestore {
    @JvmField
    val documents = TreeMap<String, DocumentSnapshot>()

    @JvmField
    val namedQueries = HashMap<String, Query>()

    // Writes the document at path; it keeps its create time across writes.
    @Synchronized
    fun set(path: String, data: Map<String, Any?>) {
        val now = Timestamp(Date())
        documents[path] = DocumentSnapshot(DocumentReference(path), data, documents[path]?.createTime ?: now, now)
    }

    @Synchronized
    fun getNamedQuery(name: String): Task<Query?> = completed(namedQueries[name])
}

internal fun <T> completed(value: T): Task<T> = TaskCompletionSource<T>().apply { setResult(value) }.task
