package reflectutil

import java.util.ArrayDeque

// Kind 0 makes an ArrayDeque; noMatch reports a value no branch expects.
class FallbackConstructor(private val kind: Int) : InstanceConstructor {
    override fun construct(): Any = if (kind == 0) ArrayDeque<Any?>() else throw IllegalStateException("kind $kind")

    companion object {
        @JvmStatic
        fun noMatch() {
            throw NoWhenBranchMatchedException()
        }
    }
}
