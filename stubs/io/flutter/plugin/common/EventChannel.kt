// Stand-in for Flutter's EventChannel: only its sink type is used.
package io.flutter.plugin.common

class EventChannel {
    interface EventSink {
        fun success(event: Any?)
    }
}
