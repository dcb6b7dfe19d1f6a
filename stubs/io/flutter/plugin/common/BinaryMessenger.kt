// Stand-in for the Flutter engine's BinaryMessenger: messages travel in process as objects, and a
// message sent on a channel reaches the handler registered under that channel's name.
package io.flutter.plugin.common

interface BinaryMessenger {
    fun interface MessageHandler {
        fun onMessage(message: Any?, reply: (Any?) -> Unit)
    }

    fun setMessageHandler(channel: String, handler: MessageHandler?)

    fun send(channel: String, message: Any?, reply: ((Any?) -> Unit)?)
}
