package channelerrors

import io.flutter.plugin.common.MethodChannel

// Holds the Result of a method call that an error is forwarded to.
class ErrorForwarder(@JvmField val result: MethodChannel.Result)
