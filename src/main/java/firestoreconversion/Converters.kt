package firestoreconversion

import com.google.firebase.firestore.DocumentSnapshot.ServerTimestampBehavior
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Source
import firestoremessages.SourceOption
import firestoremessages.TimestampOption

// Message enums to the SDK's, and snapshots to reply data.
object Converters {
    @JvmStatic
    fun toSource(source: SourceOption) = Source.entries[source.ordinal]

    @JvmStatic
    fun toSnapshotOption(option: TimestampOption) = ServerTimestampBehavior.entries[option.ordinal]

    // Each document as its path and data.
    @JvmStatic
    fun toQuerySnapshotData(snapshot: QuerySnapshot, behavior: ServerTimestampBehavior): List<Map<String, Any?>> =
        snapshot.documents.map { mapOf("path" to it.reference.path, "data" to it.getData(behavior)) }
}
