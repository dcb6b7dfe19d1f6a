package firestoremessages

import io.flutter.plugin.common.BasicMessageChannel
import replyerrors.ErrorReplies

// A reply pending on a channel: the values to send back and where they go.
open class MessageReply(@JvmField val channelReply: BasicMessageChannel.Reply<Any?>) {
    @JvmField
    val values: MutableList<Any?> = ArrayList()
}

class AggregateReply(channelReply: BasicMessageChannel.Reply<Any?>) : MessageReply(channelReply)

class PipelineReply(channelReply: BasicMessageChannel.Reply<Any?>) : MessageReply(channelReply)

class NamedQueryReply(channelReply: BasicMessageChannel.Reply<Any?>) : MessageReply(channelReply) {
    fun error(e: Exception) = ErrorReplies.sendError(this, e)
}
