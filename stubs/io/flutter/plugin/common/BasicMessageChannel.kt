// Stand-in for Flutter's BasicMessageChannel over the in-process messenger.
package io.flutter.plugin.common

/**
 * Skips the codec, unlike Flutter, which encodes each message.
 */
class BasicMessageChannel<T>(
    @JvmField val messenger: BinaryMessenger,
    @JvmField val name: String,
    @JvmField val codec: MessageCodec<T>
) {
    fun interface Reply<T> {
        fun reply(reply: T?)
    }

    @Suppress("UNCHECKED_CAST")
    fun send(message: T?, callback: Reply<T>?) {
        messenger.send(name, message, callback?.let { { answer: Any? -> it.reply(answer as T?) } })
    }
}
