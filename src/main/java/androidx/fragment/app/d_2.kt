package androidx.fragment.app

import app.mixed.support.ObjectHolder
import work.StartExtras
import workimpl.WorkProcessor
import workimpl.WorkToken

// Kind 13: the owner's processor (a work launcher holder) starts the token's work with extras c.
class d_2(private val a: ObjectHolder, private val b: WorkToken, private val c: StartExtras?, private val kind: Int) : Runnable {
    override fun run() {
        require(kind == 13) { "Unknown kind $kind" }
        (a.primary as WorkProcessor).startWork(b, c)
    }
}
