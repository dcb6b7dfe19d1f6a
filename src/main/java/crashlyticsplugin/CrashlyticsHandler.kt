package crashlyticsplugin

import io.flutter.plugin.common.EventChannel
import outcomes.Outcome
import pigeonreply.ResultCallback

// The Crashlytics plugin's handler: a build id that overrides the reported one, and the Dart
// event sink.
class CrashlyticsHandler {
    @JvmField
    var flutterBuildId: String? = null

    @JvmField
    var eventSink: EventChannel.EventSink? = null

    companion object {
        // Answers the callback with a failure carrying e.
        @JvmStatic
        fun reportError(callback: ResultCallback, e: Exception) = callback.invoke(Outcome(e))
    }
}
