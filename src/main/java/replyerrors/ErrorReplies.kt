package replyerrors

import firestoremessages.MessageReply

object ErrorReplies {
    // Answers with the channel's error form, [error class, message, details], instead of the values.
    @JvmStatic
    fun sendError(reply: MessageReply, e: Exception) = reply.channelReply.reply(listOf(e.javaClass.simpleName, e.message, null))
}
