package messaging

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicBoolean

// Runs the messaging plugin's background Dart isolate and answers its calls.
class BackgroundExecutor : MethodChannel.MethodCallHandler {
    @JvmField
    val isIsolateRunning = AtomicBoolean(false)

    lateinit var backgroundEngine: FlutterEngine

    @JvmField
    var backgroundChannel: MethodChannel? = null

    // Dart reports that the isolate started; any other call is not implemented.
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "MessagingBackground#initialized") {
            isIsolateRunning.set(true)
            result.success(true)
        } else {
            result.notImplemented()
        }
    }
}
