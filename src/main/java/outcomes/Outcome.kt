package outcomes

// The result of a call: a Throwable value is a failure, anything else a success.
class Outcome(@JvmField val value: Any?) {
    fun isFailure(): Boolean = value is Throwable
}
