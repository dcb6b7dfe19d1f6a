package holders

// Keeps a callback for a later run.
class CallbackHolder(@JvmField val callback: Runnable) {
    companion object {
        fun run(h: CallbackHolder) = h.callback.run()
    }
}
