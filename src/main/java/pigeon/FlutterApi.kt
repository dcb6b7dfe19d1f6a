package pigeon

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

// The workmanager plugin's Dart API: its messenger and channel suffix.
class FlutterApi(@JvmField val binaryMessenger: BinaryMessenger, @JvmField val messageChannelSuffix: String = "") {
    companion object {
        @JvmStatic
        val codec: Lazy<MessageCodec<Any?>> = lazy { object : MessageCodec<Any?> {} }
    }
}
