package rpc

// A call's status: a code and an optional description.
class CallStatus(@JvmField val code: Int, @JvmField val description: String? = null)
