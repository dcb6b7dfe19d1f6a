package messages

import reflectutil.InstanceConstructor

// Stands for a type that cannot be made: construct() throws the message (kinds 1-3 say why).
class ErrorConstructor(@JvmField val message: String, @JvmField val kind: Int) : InstanceConstructor {
    override fun construct(): Any? = throw IllegalStateException(message)
}
