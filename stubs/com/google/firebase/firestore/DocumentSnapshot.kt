// Stand-in for Cloud Firestore's DocumentReference and DocumentSnapshot: a stored document with
// its times.
package com.google.firebase.firestore

import com.google.firebase.Timestamp

class DocumentReference(@JvmField val path: String)

class DocumentSnapshot(
    @JvmField val reference: DocumentReference,
    @JvmField val data: Map<String, Any?>,
    @JvmField val createTime: Timestamp,
    @JvmField val updateTime: Timestamp
) {
    enum class ServerTimestampBehavior { NONE, ESTIMATE, PREVIOUS }

    // The server holds no pending server timestamps, so every behaviour reads the same data.
    fun getData(behavior: ServerTimestampBehavior): Map<String, Any?> = data
}
