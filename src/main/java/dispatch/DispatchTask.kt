package dispatch

import io.flutter.plugin.common.EventChannel

// A step posted to another thread, picked by kind; kind 8 sends value to the event sink target.
class DispatchTask(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val value: Any?) : Runnable {
    override fun run() {
        if (kind == 8) {
            (target as EventChannel.EventSink).success(value)
        }
    }
}
