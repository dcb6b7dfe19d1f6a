// Stand-in for Cloud Firestore's core Query and FirestoreClient: the client keeps, per query, the
// list last applied to it.
package com.google.firebase.firestore.core

import com.google.android.gms.tasks.TaskCompletionSource

class Query

class FirestoreClient {
    @JvmField
    val applied = HashMap<Query?, List<*>?>()

    companion object {
        // Applies list to query, then completes tcs (with the error if that fails).
        @JvmStatic
        fun i(client: FirestoreClient?, query: Query?, list: List<*>?, tcs: TaskCompletionSource<Void?>?) {
            try {
                synchronized(client!!) { client.applied[query] = list }
                tcs?.setResult(null)
            } catch (e: Exception) {
                tcs?.setException(e)
            }
        }
    }
}
