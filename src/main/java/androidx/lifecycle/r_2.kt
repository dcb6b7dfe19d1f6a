package androidx.lifecycle

import dispatch.Dispatcher

// Kind 11 (the only one): runs the target dispatcher's queued work.
class r_2(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (kind == 11) (target as Dispatcher).drain()
    }
}
