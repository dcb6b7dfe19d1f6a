// Stand-in for Flutter's MethodChannel: its handler answers the MethodCalls sent under its name.
package io.flutter.plugin.common

class MethodChannel(@JvmField val messenger: BinaryMessenger, @JvmField val name: String) {
    interface Result {
        fun success(result: Any?)

        fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?)

        fun notImplemented()
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    @JvmField
    var handler: MethodCallHandler? = null

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        this.handler = handler
        messenger.setMessageHandler(name, handler?.let { h ->
            BinaryMessenger.MessageHandler { message, reply ->
                h.onMethodCall(message as MethodCall, object : Result {
                    // success(null) and notImplemented both reply null here, unlike Flutter, which
                    // tells them apart.
                    override fun success(result: Any?) = reply(result)

                    override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) =
                        reply(listOf(errorCode, errorMessage, errorDetails))

                    override fun notImplemented() = reply(null)
                })
            }
        })
    }
}
