package firestoreconversion

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.PipelineResult
import com.google.firebase.firestore.PipelineSnapshot
import java.util.Date

object PipelineExecutor {
    // Runs a pipeline over the listed documents: a result for each path db holds, in the list's
    // order, and the time it ran. The map carries the pipeline's options, which the in-memory store
    // has none of. An empty list is not run, so it has no execution time.
    @JvmStatic
    fun execute(db: FirebaseFirestore, paths: MutableList<String?>, options: MutableMap<*, *>): PipelineSnapshot {
        if (paths.isEmpty()) return PipelineSnapshot(emptyList(), null)
        val results = synchronized(db) {
            paths.mapNotNull { db.documents[it] }
                .map { PipelineResult(it.reference, it.createTime, it.updateTime, HashMap<String?, Any?>(it.data)) }
        }
        return PipelineSnapshot(results, Timestamp(Date()))
    }
}
