// Stand-in for the Flutter engine's DartExecutor: the in-process messenger of one engine, and the
// record of the Dart callbacks it was asked to run (there is no Dart VM).
package io.flutter.embedding.engine.dart

import android.content.res.AssetManager
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.view.FlutterCallbackInformation

class DartExecutor : BinaryMessenger {
    class DartCallback(
        @JvmField val androidAssetManager: AssetManager,
        @JvmField val pathToBundle: String,
        @JvmField val callbackHandle: FlutterCallbackInformation
    )

    @JvmField
    val handlers = HashMap<String, BinaryMessenger.MessageHandler>()

    @JvmField
    val executed = ArrayList<DartCallback>()

    override fun setMessageHandler(channel: String, handler: BinaryMessenger.MessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    // With no handler under the channel, the reply gets null, as Flutter answers an unheard message.
    override fun send(channel: String, message: Any?, reply: ((Any?) -> Unit)?) {
        val handler = handlers[channel]
        if (handler == null) reply?.invoke(null) else handler.onMessage(message) { reply?.invoke(it) }
    }

    fun executeDartCallback(dartCallback: DartCallback) {
        executed.add(dartCallback)
    }
}
