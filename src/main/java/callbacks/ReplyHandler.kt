package callbacks

import failure.ErrorInfo
import io.flutter.plugin.common.BasicMessageChannel
import outcomes.Outcome

// Kind 5 (the only one): a pigeon reply. Null is a channel error naming the channel, a list of
// more than one entry is an error (code, message, details), else its first entry is the result.
class ReplyHandler(@JvmField val kind: Int, @JvmField val callback: (Outcome) -> Unit, @JvmField val channelName: String) :
    BasicMessageChannel.Reply<Any?> {
    override fun reply(reply: Any?) {
        val list = reply as List<*>?
        callback(Outcome(when {
            list == null -> ErrorInfo("channel-error", "Unable to establish connection on channel: '$channelName'.", "")
            list.size > 1 -> ErrorInfo(list[0] as String?, list[1] as String?, list.getOrNull(2))
            else -> list.getOrNull(0)
        }))
    }
}
