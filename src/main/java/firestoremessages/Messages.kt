package firestoremessages

// Identifies the app whose Firestore a message is for.
data class AppInstance(val appName: String)

enum class AggregateKind { COUNT, SUM, AVERAGE }

// Only SERVER is accepted.
enum class AggregateSourceOption { SERVER, CACHE }

data class AggregateRequest(val type: AggregateKind, val field: String?)

data class AggregateResult(var type: AggregateKind? = null, var field: String? = null, var value: Double? = null)

data class PipelineResultData(
    var path: String? = null,
    var createTime: Long? = null,
    var updateTime: Long? = null,
    var data: Map<String?, Any?>? = null
)

data class PipelineSnapshotData(var results: List<PipelineResultData>? = null, var executionTime: Long? = null)

// The message forms of Firestore's Source and ServerTimestampBehavior, in the same order.
enum class SourceOption { SERVER_AND_CACHE, SERVER, CACHE }

enum class TimestampOption { NONE, ESTIMATE, PREVIOUS }

data class QueryOptions(val source: SourceOption, val snapshotOption: TimestampOption)
