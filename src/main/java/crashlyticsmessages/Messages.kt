package crashlyticsmessages

// One frame of a Dart stack; lineNumber is decimal text.
data class DartFrame(
    val className: String?,
    val methodName: String?,
    val fileName: String?,
    val lineNumber: String?
)

// A Dart error to record; stackTrace holds DartFrames.
data class FlutterErrorReport(
    val exception: String,
    val reason: String?,
    val information: String,
    val fatal: Boolean,
    val buildId: String,
    val loadingUnits: List<String>,
    val stackTrace: List<*>
)
